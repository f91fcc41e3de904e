/*
 * Holds an address list response whose entries sit under an _embedded wrapper, so callers read
 * them through get_embedded().getAddresses(). Each entry carries a receiver, a phone number,
 * region parts and a default flag. All three levels have getters and setters, and any level is
 * null if it was never set.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressBean {

    /**
     * Null until it is set, so callers must check it before reaching the list.
     */
    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public void set_embedded(EmbeddedBean _embedded) {
        this._embedded = _embedded;
    }

    public static class EmbeddedBean {

        /**
         * Null until it is set, which is not the same as an empty list.
         */
        private List<AddressesBean> addresses;

        public List<AddressesBean> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<AddressesBean> addresses) {
            this.addresses = addresses;
        }

        /**
         * A single address entry; as a static nested class it can be created without an outer
         * instance.
         */
        public static class AddressesBean {

            /**
             * A primitive long, so it reads 0 when it was never set.
             */
            private long id;
            private String receiver;
            private String phone;
            private String location;
            private String addressStreet;
            /**
             * Kept as a String, not a boolean, and this class does not interpret its values.
             */
            private String isDefault;
            /**
             * Province, city and county are stored apart from location and addressStreet, and
             * nothing here combines them.
             */
            private String addressProvinces;
            private String addressCity;
            private String addressCounty;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getReceiver() {
                return receiver;
            }

            public void setReceiver(String receiver) {
                this.receiver = receiver;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getAddressStreet() {
                return addressStreet;
            }

            public void setAddressStreet(String addressStreet) {
                this.addressStreet = addressStreet;
            }

            public String getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(String isDefault) {
                this.isDefault = isDefault;
            }

            public String getAddressProvinces() {
                return addressProvinces;
            }

            public void setAddressProvinces(String addressProvinces) {
                this.addressProvinces = addressProvinces;
            }

            public String getAddressCity() {
                return addressCity;
            }

            public void setAddressCity(String addressCity) {
                this.addressCity = addressCity;
            }

            public String getAddressCounty() {
                return addressCounty;
            }

            public void setAddressCounty(String addressCounty) {
                this.addressCounty = addressCounty;
            }
        }
    }
}
