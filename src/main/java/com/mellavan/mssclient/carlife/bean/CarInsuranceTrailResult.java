/*
 * Only a getter exists, so entities is filled by deserialisation and may be null.
 */
package com.mellavan.mssclient.carlife.bean;

import java.util.List;

/**
 * 车险试算结果：每个险种一项，最后一项是合计。
 */
public class CarInsuranceTrailResult {

    private List<InsuranceTrailResult> entities;

    public List<InsuranceTrailResult> getEntities() {
        return entities;
    }
}
