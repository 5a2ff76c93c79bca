package com.talmedor.beijingsdk;

/**
 * The second way in (Talmedor.Start2): the same extras, the same screen.
 */
public class TalmedorActivity2 extends TalmedorActivity {
}
