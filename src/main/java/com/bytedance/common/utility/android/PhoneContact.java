/*
 * Holds one phone contact's details in public mutable fields and orders contacts by name, with
 * unnamed contacts first; nested types hold postal addresses and social-profile accounts.
 */
package com.bytedance.common.utility.android;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhoneContact implements Comparable<PhoneContact> {

  public String name;

  public List<String> mobiles = new ArrayList<String>();

  public String nickname;

  public String organization;

  public String note;

  public List<Address> address = new ArrayList<Address>();

  public List<String> urls = new ArrayList<String>();

  public List<Im> socialProfiles = new ArrayList<Im>();

  public List<String> email = new ArrayList<String>();

  /**
   * Unlike the list fields, which start as empty lists, this stays null until assigned.
   */
  public JSONObject extra;

  public PhoneContact() {
  }

  public PhoneContact(String name) {
    this.name = name;
  }

  /**
   * Needs a non-null argument; a null name sorts first, so null versus "Ann" gives -1 and two
   * nulls give 0, otherwise case-sensitive String order applies, putting "Zoe" before "ann".
   */
  public int compareTo(PhoneContact another) {
    if (name == null) {
      if (another.name == null) {
        return 0;
      } else {
        return -1;
      }
    } else {
      if (another.name == null) {
        return 1;
      } else {
        return name.compareTo(another.name);
      }
    }
  }

  @Override
  public String toString() {
    // Address and Im entries print in the default Object form, since neither overrides toString.
    return "PhoneContact{"
        + "name='" + name + '\''
        + ", mobiles=" + mobiles
        + ", nickname='" + nickname + '\''
        + ", organization='" + organization + '\''
        + ", note='" + note + '\''
        + ", address=" + address
        + ", urls=" + urls
        + ", socialProfiles=" + socialProfiles
        + ", email=" + email
        + ", extra=" + extra
        + '}';
  }

  public static class Address {

    public String country;
    public String state;
    public String city;
    public String street;
    public String postalCode;
    public String label;
  }

  public static class Im {

    public String username;
    public String serviceName;
  }
}
