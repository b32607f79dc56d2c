// Stand-in for the myTarget ad service's targeting values: it only keeps them.
package com.my.target.ads;

/**
 * The service's own class sends these values with its ad requests.
 */
public class CustomParams {
    private int age;
    private int gender;
    private String lang;
    private String vkId;
    private String okId;

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public void setVKId(String vkId) {
        this.vkId = vkId;
    }

    public void setOkId(String okId) {
        this.okId = okId;
    }
}
