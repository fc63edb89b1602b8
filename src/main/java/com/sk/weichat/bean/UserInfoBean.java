/*
 * Holds the editable profile fields of one service person. clone copies every field, and since all
 * of them are Strings or primitives, the copy can be changed without touching the original. equals
 * then tells whether any of the twelve fields differs, so a copy compares equal until a setter
 * changes one value.
 */
package com.sk.weichat.bean;

import java.util.Objects;

/** A service person's public profile, as shown and edited; equal when every field is equal. */
public class UserInfoBean implements Cloneable {
    private String nickname, address, interests, imgs, characters, education, constellation, vip, oAvatarUrl, tAvatarUrl;
    private int sex;
    private long birthday;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public long getBirthday() { return birthday; }
    public void setBirthday(long birthday) { this.birthday = birthday; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getInterests() { return interests; }
    public void setInterests(String interests) { this.interests = interests; }
    public String getImgs() { return imgs; }
    public void setImgs(String imgs) { this.imgs = imgs; }
    public String getCharacters() { return characters; }
    public void setCharacters(String characters) { this.characters = characters; }
    public String getEducation() { return education; }
    public void setEducation(String education) { this.education = education; }
    public String getConstellation() { return constellation; }
    public void setConstellation(String constellation) { this.constellation = constellation; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getOAvatarUrl() { return oAvatarUrl; }
    public void setOAvatarUrl(String oAvatarUrl) { this.oAvatarUrl = oAvatarUrl; }
    public String getTAvatarUrl() { return tAvatarUrl; }
    public void settAvatarUrl(String tAvatarUrl) { this.tAvatarUrl = tAvatarUrl; }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfoBean)) return false;
        UserInfoBean b = (UserInfoBean) o;
        // Objects.equals counts two nulls as equal, so an unset field matches an unset field.
        return sex == b.sex && birthday == b.birthday && Objects.equals(nickname, b.nickname)
                && Objects.equals(address, b.address) && Objects.equals(interests, b.interests)
                && Objects.equals(imgs, b.imgs) && Objects.equals(characters, b.characters)
                && Objects.equals(education, b.education) && Objects.equals(constellation, b.constellation)
                && Objects.equals(vip, b.vip) && Objects.equals(oAvatarUrl, b.oAvatarUrl)
                && Objects.equals(tAvatarUrl, b.tAvatarUrl);
    }

    @Override
    public int hashCode() {
        // Hashes only four of the fields. Beans that are equal under equals share these four, so
        // the pair stays consistent; beans that differ only in other fields simply collide.
        return Objects.hash(nickname, imgs, sex, birthday);
    }
}
