/*
 * Extends BaseModel typed to itself and adds five string fields, servertype_1 to servertype_5.
 * Unlike the other models, the fields are private and reached only through getters and setters.
 * The accessors only read or assign; they do no checks or conversion.
 */
package com.galbeza.strawberryser.model;

public class MyHistoryServiceModel extends BaseModel<MyHistoryServiceModel> {
    /**
     * The five fields are independent; a null means no value was set or supplied for that slot.
     */
    private String servertype_1;
    private String servertype_2;
    private String servertype_3;
    private String servertype_4;
    private String servertype_5;

    public String getServertype_2() {
        return servertype_2;
    }

    public void setServertype_2(String servertype_2) {
        this.servertype_2 = servertype_2;
    }

    public String getServertype_3() {
        return servertype_3;
    }

    public void setServertype_3(String servertype_3) {
        this.servertype_3 = servertype_3;
    }

    public String getServertype_4() {
        return servertype_4;
    }

    public void setServertype_4(String servertype_4) {
        this.servertype_4 = servertype_4;
    }

    public String getServertype_5() {
        return servertype_5;
    }

    public void setServertype_5(String servertype_5) {
        this.servertype_5 = servertype_5;
    }

    public String getServertype_1() {
        return servertype_1;
    }

    public void setServertype_1(String servertype_1) {
        this.servertype_1 = servertype_1;
    }
}
