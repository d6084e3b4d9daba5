package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A fuel sold at a station, with its price card: name, price, caption, text colour and header.
 */
public class Fuel implements Parcelable {

    /**
     * Fuel product id, such as "5402".
     */
    @SerializedName("id")
    private String id;
    /**
     * Key of the fuel's information page (GET fuels); null when it has none.
     */
    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    /**
     * The price as shown, e.g. "1.599"; null when the station shows no price.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("caption")
    private String caption;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("available")
    private boolean available;
    /**
     * Never null on a new Fuel, so its name and colours can be set right away.
     */
    @SerializedName("header")
    private Header header = new Header();

    public Fuel() {
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The price as a number, with a comma taken as the decimal separator. A null price gives 0.
     */
    public float getFloatPrice() {
        return price != null ? Float.parseFloat(price.replace(',', '.')) : 0f;
    }

    public String getCaption() {
        return caption;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isAvailable() {
        return available;
    }

    public Header getHeader() {
        return header;
    }

    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.caption);
        dest.writeString(this.textColor);
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.header, flags);
    }

    protected Fuel(Parcel in) {
        this.id = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.caption = in.readString();
        this.textColor = in.readString();
        this.available = in.readByte() != 0;
        this.header = in.readParcelable(Header.class.getClassLoader());
    }

    public static final Creator<Fuel> CREATOR = new Creator<Fuel>() {
        @Override
        public Fuel createFromParcel(Parcel source) {
            return new Fuel(source);
        }

        @Override
        public Fuel[] newArray(int size) {
            return new Fuel[size];
        }
    };

    /**
     * Top of the price card: a title or, when customImage is set, the fuel's logo, over a
     * background in the given colours.
     */
    public static class Header implements Parcelable {

        @SerializedName("name")
        private String name;
        @SerializedName("colors")
        private BackgroundColors colors;
        @SerializedName("custom_image")
        private boolean customImage;

        public Header() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BackgroundColors getColors() {
            return colors;
        }

        public void setColors(BackgroundColors colors) {
            this.colors = colors;
        }

        public boolean isCustomImage() {
            return customImage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeParcelable(this.colors, flags);
            dest.writeByte(this.customImage ? (byte) 1 : (byte) 0);
        }

        protected Header(Parcel in) {
            this.name = in.readString();
            this.colors = in.readParcelable(BackgroundColors.class.getClassLoader());
            this.customImage = in.readByte() != 0;
        }

        public static final Creator<Header> CREATOR = new Creator<Header>() {
            @Override
            public Header createFromParcel(Parcel source) {
                return new Header(source);
            }

            @Override
            public Header[] newArray(int size) {
                return new Header[size];
            }
        };
    }
}
