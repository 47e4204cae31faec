/*
 * Nested data holders for an atlas header: categories with their filters, colour pictures and VR
 * images, plus grouped anchors. Most nested beans implement Android's Parcelable: writeToParcel
 * writes fields one by one, and the protected Parcel constructor, reached through the bean's
 * CREATOR, reads them back in the identical order, because a parcel stores no field names and any
 * mismatch shifts every later value. ColorBean adds comparison by main and sub colour and a
 * display-name builder. AtlasHeadBean and CategoryListBean are not Parcelable themselves, so only
 * their nested beans can travel in a parcel.
 */
package com.ss.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder with public fields set from outside; it has no parcel support, unlike most of
 * its nested beans.
 */
public class AtlasHeadBean {

    public ArrayList<CategoryListBean> category_list;
    /**
     * A list of lists, so anchors come in separate inner groups; each entry is an AnchorBean that
     * can be parcelled on its own.
     */
    public ArrayList<ArrayList<AnchorBean>> anchor_info;
    public int default_category;

    /**
     * Anchor entry whose two Boolean flags are boxed so that null, true and false all survive a
     * parcel round trip.
     */
    public static class AnchorBean implements Parcelable {
        public String anchor_key;

        /**
         * Android looks up this static field by name when unparcelling; createFromParcel hands off
         * to the protected constructor and newArray only allocates an empty array of the given
         * size.
         */
        public static final Creator<AnchorBean> CREATOR = new Creator<AnchorBean>() {
            @Override
            public AnchorBean createFromParcel(Parcel in) {
                return new AnchorBean(in);
            }

            @Override
            public AnchorBean[] newArray(int size) {
                return new AnchorBean[size];
            }
        };

        public String anchor_text;
        public Boolean has_pic;
        public Boolean has_video;
        public ArrayList<String> pic_color_keys;
        public ArrayList<String> video_color_keys;

        /**
         * Reads in exactly the order writeToParcel writes: the two string lists, the two flag
         * bytes, then anchor_text and anchor_key, which differs from the field declaration order.
         */
        protected AnchorBean(Parcel in) {
            pic_color_keys = in.createStringArrayList();
            video_color_keys = in.createStringArrayList();
            byte tmpHas_pic = in.readByte();
            // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value,
            // normally the 2 written for false, gives false.
            has_pic = tmpHas_pic == 0 ? null : tmpHas_pic == 1;
            byte tmpHas_video = in.readByte();
            has_video = tmpHas_video == 0 ? null : tmpHas_video == 1;
            anchor_text = in.readString();
            anchor_key = in.readString();
        }

        /**
         * Zero means the parcelled contents include no special objects such as file descriptors;
         * every bean here returns the same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Lists go first; writeStringList accepts null and the constructor's
            // createStringArrayList returns null for it.
            dest.writeStringList(pic_color_keys);
            dest.writeStringList(video_color_keys);
            // Encodes a nullable Boolean in one byte: null to 0, true to 1, false to 2; for
            // has_pic false the byte is 2, which the constructor reads back as false since it is
            // neither 0 nor 1.
            dest.writeByte((byte) (has_pic == null ? 0 : has_pic ? 1 : 2));
            dest.writeByte((byte) (has_video == null ? 0 : has_video ? 1 : 2));
            dest.writeString(anchor_text);
            dest.writeString(anchor_key);
        }
    }

    /**
     * Category entry; it is not Parcelable, although its filter, colour picture and VR image
     * members are.
     */
    public static class CategoryListBean {

        public String key;
        public String text;
        public FilterBean filter;
        public String schema;
        public String sub_tab;
        public ArrayList<ColorPicListBean> color_pic_list;
        public ArrayList<VRImageBean> vr_image;

        /**
         * VR image record whose sixteen parcelled fields are all strings except vr_image_id.
         */
        public static class VRImageBean implements Parcelable {

            public static final Creator<VRImageBean> CREATOR = new Creator<VRImageBean>() {
                @Override
                public VRImageBean createFromParcel(Parcel in) {
                    return new VRImageBean(in);
                }

                @Override
                public VRImageBean[] newArray(int size) {
                    return new VRImageBean[size];
                }
            };

            public String vr_cover;
            public String sub_color;
            public int vr_image_id;
            public String third_vr;
            public String color;
            public String series_name;
            public String vr_image;
            public String car_name;
            public String year;
            public String selected_color;
            public String rear_vr;
            public String front_vr;
            public String car_id;
            public String full_screen_schema;
            public String color_name;
            public String sub_color_name;

            /**
             * Not written to or read from the parcel, so an instance rebuilt from one starts with
             * false.
             */
            public boolean isReadyToShowVr;

            /**
             * Mirrors writeToParcel field for field; the int vr_image_id sits third, and reading
             * it as a string or moving it would misalign every value after it.
             */
            protected VRImageBean(Parcel in) {
                vr_cover = in.readString();
                sub_color = in.readString();
                vr_image_id = in.readInt();
                third_vr = in.readString();
                color = in.readString();
                series_name = in.readString();
                vr_image = in.readString();
                car_name = in.readString();
                year = in.readString();
                selected_color = in.readString();
                rear_vr = in.readString();
                front_vr = in.readString();
                car_id = in.readString();
                full_screen_schema = in.readString();
                color_name = in.readString();
                sub_color_name = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(vr_cover);
                dest.writeString(sub_color);
                dest.writeInt(vr_image_id);
                dest.writeString(third_vr);
                dest.writeString(color);
                dest.writeString(series_name);
                dest.writeString(vr_image);
                dest.writeString(car_name);
                dest.writeString(year);
                dest.writeString(selected_color);
                dest.writeString(rear_vr);
                dest.writeString(front_vr);
                dest.writeString(car_id);
                dest.writeString(full_screen_schema);
                dest.writeString(color_name);
                dest.writeString(sub_color_name);
            }
        }

        /**
         * Filter options: a colour list and a list of car groups, both parcelled as typed lists.
         */
        public static class FilterBean implements Parcelable {

            public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
                @Override
                public FilterBean createFromParcel(Parcel in) {
                    return new FilterBean(in);
                }

                @Override
                public FilterBean[] newArray(int size) {
                    return new FilterBean[size];
                }
            };

            public ArrayList<ColorBean> color;
            public ArrayList<CarWrapperBean> car;

            /**
             * createTypedArrayList rebuilds each element through that element type's CREATOR, so
             * color must be read before car to match the write order; a list written as null comes
             * back as null, not empty.
             */
            protected FilterBean(Parcel in) {
                color = in.createTypedArrayList(ColorBean.CREATOR);
                car = in.createTypedArrayList(CarWrapperBean.CREATOR);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeTypedList(color);
                dest.writeTypedList(car);
            }

            /**
             * A group holding a car list plus its colour keys, category text and is_all_car flag.
             */
            public static class CarWrapperBean implements Parcelable {

                public static final Creator<CarWrapperBean> CREATOR = new Creator<CarWrapperBean>() {
                    @Override
                    public CarWrapperBean createFromParcel(Parcel in) {
                        return new CarWrapperBean(in);
                    }

                    @Override
                    public CarWrapperBean[] newArray(int size) {
                        return new CarWrapperBean[size];
                    }
                };

                public ArrayList<CarBean> car_list;
                public ArrayList<String> color_keys;
                public String category_text;
                public boolean is_all_car;

                protected CarWrapperBean(Parcel in) {
                    car_list = in.createTypedArrayList(CarBean.CREATOR);
                    color_keys = in.createStringArrayList();
                    category_text = in.readString();
                    // A boolean is parcelled as one byte, 1 for true and 0 for false; any non-zero
                    // byte reads as true.
                    is_all_car = in.readByte() != 0;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeTypedList(car_list);
                    dest.writeStringList(color_keys);
                    dest.writeString(category_text);
                    dest.writeByte((byte) (is_all_car ? 1 : 0));
                }

                /**
                 * Single car entry; its color_keys list is parcelled between price and car_text,
                 * matching the constructor.
                 */
                public static class CarBean implements Parcelable {

                    public static final Creator<CarBean> CREATOR = new Creator<CarBean>() {
                        @Override
                        public CarBean createFromParcel(Parcel in) {
                            return new CarBean(in);
                        }

                        @Override
                        public CarBean[] newArray(int size) {
                            return new CarBean[size];
                        }
                    };

                    public String name;
                    public String price;
                    public ArrayList<String> color_keys;
                    public String car_text;
                    public String year;
                    public String car_id;

                    protected CarBean(Parcel in) {
                        name = in.readString();
                        price = in.readString();
                        color_keys = in.createStringArrayList();
                        car_text = in.readString();
                        year = in.readString();
                        car_id = in.readString();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(name);
                        dest.writeString(price);
                        dest.writeStringList(color_keys);
                        dest.writeString(car_text);
                        dest.writeString(year);
                        dest.writeString(car_id);
                    }
                }
            }

            /**
             * Colour option with main and sub colour values, their display names and a list of car
             * ids; it adds equality helpers and a display-name builder.
             */
            public static class ColorBean implements Parcelable {

                public static final Creator<ColorBean> CREATOR = new Creator<ColorBean>() {
                    @Override
                    public ColorBean createFromParcel(Parcel in) {
                        return new ColorBean(in);
                    }

                    @Override
                    public ColorBean[] newArray(int size) {
                        return new ColorBean[size];
                    }
                };

                public String color;
                public String sub_color;
                public String key;
                public String color_name;
                public String sub_color_name;
                public ArrayList<String> car_ids;

                protected ColorBean(Parcel in) {
                    color = in.readString();
                    sub_color = in.readString();
                    key = in.readString();
                    color_name = in.readString();
                    sub_color_name = in.readString();
                    car_ids = in.createStringArrayList();
                }

                /**
                 * True only when both main and sub colour match under the rule that two empty
                 * values count as equal; a null argument matches only a bean whose color and
                 * sub_color are both empty.
                 */
                public boolean isSameColor(ColorBean bean) {
                    return isSameMainColor(bean) && isSameSubColor(bean);
                }

                /**
                 * Null and empty strings count as the same empty value: null against empty gives
                 * true, "red" against "red" gives true, "red" against empty gives false, and a
                 * null colorBean matches only when this color is empty.
                 */
                private boolean isSameMainColor(ColorBean colorBean) {
                    if (colorBean == null) {
                        return TextUtils.isEmpty(color);
                    } else {
                        if (TextUtils.isEmpty(color) && TextUtils.isEmpty(colorBean.color)) {
                            return true;
                        } else if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(colorBean.color)) {
                            return color.equals(colorBean.color);
                        } else {
                            return false;
                        }
                    }
                }

                /**
                 * Applies the same empty-equals-empty rule as isSameMainColor to sub_color.
                 */
                private boolean isSameSubColor(ColorBean colorBean) {
                    if (colorBean == null) {
                        return TextUtils.isEmpty(sub_color);
                    } else {
                        if (TextUtils.isEmpty(sub_color) && TextUtils.isEmpty(colorBean.sub_color)) {
                            return true;
                        } else if (!TextUtils.isEmpty(sub_color) && !TextUtils.isEmpty(colorBean.sub_color)) {
                            return sub_color.equals(colorBean.sub_color);
                        } else {
                            return false;
                        }
                    }
                }

                /**
                 * Joins the non-empty names with a slash: "Red" and "Black" give "Red/Black", only
                 * sub_color_name "Black" gives "Black", and both empty give an empty string, never
                 * null.
                 */
                public String getDisplayName() {
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(color_name)) {
                        builder.append(color_name);
                    }
                    if (!TextUtils.isEmpty(sub_color_name)) {
                        // The slash is added only when a main name was appended, so the result
                        // never starts with one.
                        if (builder.toString().length() > 0) {
                            builder.append("/");
                        }
                        builder.append(sub_color_name);
                    }
                    return builder.toString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(color);
                    dest.writeString(sub_color);
                    dest.writeString(key);
                    dest.writeString(color_name);
                    dest.writeString(sub_color_name);
                    dest.writeStringList(car_ids);
                }
            }
        }

        /**
         * Colour entry with a picture list and an image_adjust value, parcelled field by field.
         */
        public static class ColorPicListBean implements Parcelable {

            public static final Creator<ColorPicListBean> CREATOR = new Creator<ColorPicListBean>() {
                @Override
                public ColorPicListBean createFromParcel(Parcel in) {
                    return new ColorPicListBean(in);
                }

                @Override
                public ColorPicListBean[] newArray(int size) {
                    return new ColorPicListBean[size];
                }
            };

            public String color;
            public String selected_color;
            /**
             * Written with writeDouble and read with readDouble, so the full double value survives
             * parcelling.
             */
            public double image_adjust;
            public String color_name;
            public List<String> pics;

            protected ColorPicListBean(Parcel in) {
                color = in.readString();
                selected_color = in.readString();
                image_adjust = in.readDouble();
                color_name = in.readString();
                // pics is declared as List but is rebuilt here as an ArrayList of strings; a null
                // list written out reads back as null.
                pics = in.createStringArrayList();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(color);
                dest.writeString(selected_color);
                dest.writeDouble(image_adjust);
                dest.writeString(color_name);
                dest.writeStringList(pics);
            }
        }
    }
}
