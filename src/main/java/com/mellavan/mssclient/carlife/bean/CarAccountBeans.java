/*
 * Pairs two strings, countTypes and countMoneys, for one account entry and prints both in
 * toString.
 */
package com.mellavan.mssclient.carlife.bean;

/**
 * 一条车账目实体类
 */
public class CarAccountBeans {
    @Override
    public String toString() {
        return "CarAccountBeans [countTypes=" + countTypes + ", countMoneys=" + countMoneys + "]";
    }

    public String countTypes;
    public String countMoneys;
}
