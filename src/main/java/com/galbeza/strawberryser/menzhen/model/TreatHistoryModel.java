/*
 * Base for visit history responses. It extends BaseModel with a List<HistoryModel> payload and
 * adds count, ids, flags held as strings, and a nested DoctorInfo. HistoryModel extends this
 * class, so every history entry inherits these fields and accessors. The type parameter T is not
 * passed on, because the superclass argument is fixed to List<HistoryModel>.
 */
package com.galbeza.strawberryser.menzhen.model;

import com.galbeza.strawberryser.model.BaseModel;

import java.util.List;

/**
 * 就诊历史列表model
 */
public class TreatHistoryModel<T> extends BaseModel<List<HistoryModel>> {

    /**
     * These fields have no access modifier, so classes in this package can read them directly as
     * well as through the accessors.
     */
    String count;
    String clinic_id;
    String doctor_id;
    String clinic_order_sn;
    /**
     * is_popup and is_finished are flags stored as text, not as booleans.
     */
    String is_popup;
    String is_finished;
    /**
     * Stays null until setDoctor_info is called.
     */
    DoctorInfo doctor_info;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getClinic_id() {
        return clinic_id;
    }

    public void setClinic_id(String clinic_id) {
        this.clinic_id = clinic_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getClinic_order_sn() {
        return clinic_order_sn;
    }

    public void setClinic_order_sn(String clinic_order_sn) {
        this.clinic_order_sn = clinic_order_sn;
    }

    public String getIs_popup() {
        return is_popup;
    }

    public void setIs_popup(String is_popup) {
        this.is_popup = is_popup;
    }

    public String getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(String is_finished) {
        this.is_finished = is_finished;
    }

    public DoctorInfo getDoctor_info() {
        return doctor_info;
    }

    public void setDoctor_info(DoctorInfo doctor_info) {
        this.doctor_info = doctor_info;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing TreatHistoryModel. It holds
     * name, hospital_name, touxiang and zhicheng, each with a getter and setter.
     */
    public class DoctorInfo {
        private String name;
        private String hospital_name;
        private String touxiang;
        private String zhicheng;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public void setTouxiang(String touxiang) {
            this.touxiang = touxiang;
        }

        public String getZhicheng() {
            return zhicheng;
        }

        public void setZhicheng(String zhicheng) {
            this.zhicheng = zhicheng;
        }
    }

}
