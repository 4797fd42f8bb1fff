// Stand-in for the com.yc.basis base library (not served): the outcome of a payment, posted on EventBus.
package com.yc.basis.entity;

public class PayEntity {
    public String msg;

    public PayEntity(String msg) {
        this.msg = msg;
    }
}
