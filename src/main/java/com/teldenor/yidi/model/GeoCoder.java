package com.teldenor.yidi.model;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.solvero.mobile.util.StringUtil;

import org.codehaus.jackson.annotate.JsonIgnore;

import java.io.Serializable;

/**
 * Reply of Baidu's reverse geocoder (api.map.baidu.com/geocoder?location=lat,lng&output=json);
 * Result is also the shape of a place found by search.
 */
public class GeoCoder implements Serializable {
    public Result result;

    public static class Result implements Serializable {
        public Location location;
        public String name;
        public String address;
        public String formatted_address;
        public String addressId;
        public int cityCode;
        public AddressComponent addressComponent;

        /** The place name, or the formatted address when it has none. */
        public String getPrintableName() {
            return StringUtil.isStringEmpty(name) ? formatted_address : name;
        }

        /** The address, or the formatted address when it has none. */
        public String getPrintableAddress() {
            return StringUtil.isStringEmpty(address) ? formatted_address : address;
        }
    }

    public static class Location implements Serializable {
        public double lat;
        public double lng;

        @JsonIgnore
        public LatLng getLatLng() {
            return new LatLng(lat, lng);
        }
    }

    public static class AddressComponent implements Serializable {
        public String province;
        public String city;
        public String district;
        public String street;
        public String street_number;
    }

    /** The address parts as the Baidu location SDK's Address. */
    @JsonIgnore
    public com.baidu.location.Address getAddress() {
        AddressComponent ac = result.addressComponent == null ? new AddressComponent() : result.addressComponent;
        return new com.baidu.location.Address.Builder().province(ac.province).city(ac.city).district(ac.district)
                .street(ac.street).streetNumber(ac.street_number).cityCode("" + result.cityCode).build();
    }

    /** A fix as a GeoCoder: its position, city and address text. */
    public static GeoCoder fromBDLocation(BDLocation bdLocation) {
        GeoCoder gc = new GeoCoder();
        gc.result = new Result();
        gc.result.location = new Location();
        gc.result.location.lat = bdLocation.getLatitude();
        gc.result.location.lng = bdLocation.getLongitude();
        gc.result.addressComponent = new AddressComponent();
        gc.result.addressComponent.city = bdLocation.getCity();
        gc.result.address = bdLocation.getAddrStr();
        gc.result.formatted_address = bdLocation.getAddrStr();
        return gc;
    }
}
