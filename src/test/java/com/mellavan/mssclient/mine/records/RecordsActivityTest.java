/*
 * With a member logged in, creates RecordsActivity and waits until its private listRefueling
 * field, read by reflection, holds exactly two entries loaded for the member's card.
 */
package com.mellavan.mssclient.mine.records;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import testsupport.Member;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void loadsTheRecordsOfTheMembersOwnCard() throws Exception {
        Member.login(server.store());
        // Created only: started, its two tabs would ask for adapters they don't have.
        final RecordsActivity activity = Robolectric.buildActivity(RecordsActivity.class).create().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Expects exactly two records, the number the stub store holds for this member's
                // card.
                return ((List<?>) ReflectionHelpers.getField(activity, "listRefueling")).size() == 2;
            }
        });
    }
}
