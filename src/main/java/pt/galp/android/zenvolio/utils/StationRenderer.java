/*
 * A map cluster renderer for stations. A single station gets one shared marker icon, and a group
 * of two or more gets a round badge showing its count. Five icon generators, one per count-text
 * length from one to five characters, are prepared up front. Each has a ring background whose
 * radius is scaled by display density. onBeforeClusterRendered picks the generator matching the
 * length of the count text. The radius fields must be filled by initClusterRadius before the
 * backgrounds are built.
 */
package pt.galp.android.zenvolio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.GalpIconGenerator;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Station;

public class StationRenderer extends DefaultClusterRenderer<Station> {

    /**
     * Counts above this value are shown as this number followed by "+".
     */
    private static final int MAX_NUM_STATIONS_TEXT_MARKER = 9999;
    private static final float[] scales = {1.0F, 1.1F, 1.5F, 2.0F, 4.0F};
    private static final int[] forCounts = {10, 100, 1000, 10000, Integer.MAX_VALUE};
    private final DisplayMetrics metrics;
    private final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
    private GoogleMap mMap;
    /**
     * Holds at most 128 entries, counted per entry because no size function is given.
     */
    private LruCache<Integer, BitmapDescriptor> cache = new LruCache<>(128);
    private Rect bounds = new Rect();
    private Bitmap bitmap1D;
    private Bitmap bitmap2D;
    private Bitmap bitmap3D;
    private Bitmap bitmap4D;
    private int radius1D;
    private int radius2D;
    private int radius3D;
    private int radius4D;
    private Typeface font;
    private Paint paint;
    private BitmapDescriptor marker0;
    private int outterRadius1D;
    private int outterRadius2D;
    private int outterRadius3D;
    private int outterRadius4D;
    private int outterRadius5D;
    private int radius5D;

    private GalpIconGenerator mIconGenerator1D;
    private GalpIconGenerator mIconGenerator2D;
    private GalpIconGenerator mIconGenerator3D;
    private GalpIconGenerator mIconGenerator4D;
    private GalpIconGenerator mIconGenerator5D;

    public StationRenderer(Context context, GoogleMap map, ClusterManager<Station> clusterManager) {
        super(context, map, clusterManager);
        this.mMap = map;
        metrics = context.getResources().getDisplayMetrics();
        font = Typeface.createFromAsset(context.getAssets(), "fonts/canaro-book.ttf");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marker0 = Utils.getMarkerIconFromType(0);
        // The condition is a literal comparison, so the first branch's icon is always the one
        // used.
        if ("pt".equals("pt")) {
            marker0 = BitmapDescriptorFactory.fromBitmap(Utils.drawableToBitmap(context, R.drawable.icon_postomapa));
        } else {
            marker0 = BitmapDescriptorFactory.fromBitmap(Utils.drawableToBitmap(context, R.drawable.posto_es));
        }

        // Must run before makeClusterBackground, which reads the outer radii; otherwise every ring
        // would be built with radius 0.
        initClusterRadius();


        mIconGenerator1D = new GalpIconGenerator(context);
        mIconGenerator1D.setColor(ColorUtils.getColor(context, android.R.color.white));
        mIconGenerator1D.setTextAppearance(R.style.iconGenText);
        mIconGenerator1D.setBackground(makeClusterBackground(ColorUtils.getColor(context, R.color.apply_filters), 1));

        mIconGenerator2D = new GalpIconGenerator(context);
        mIconGenerator2D.setColor(ColorUtils.getColor(context, android.R.color.white));
        mIconGenerator2D.setTextAppearance(R.style.iconGenText);
        mIconGenerator2D.setBackground(makeClusterBackground(ColorUtils.getColor(context, R.color.apply_filters), 2));

        mIconGenerator3D = new GalpIconGenerator(context);
        mIconGenerator3D.setColor(ColorUtils.getColor(context, android.R.color.white));
        mIconGenerator3D.setTextAppearance(R.style.iconGenText);
        mIconGenerator3D.setBackground(makeClusterBackground(ColorUtils.getColor(context, R.color.apply_filters), 3));

        mIconGenerator4D = new GalpIconGenerator(context);
        mIconGenerator4D.setColor(ColorUtils.getColor(context, android.R.color.white));
        mIconGenerator4D.setTextAppearance(R.style.iconGenText);
        mIconGenerator4D.setBackground(makeClusterBackground(ColorUtils.getColor(context, R.color.apply_filters), 4));

        mIconGenerator5D = new GalpIconGenerator(context);
        mIconGenerator5D.setColor(ColorUtils.getColor(context, android.R.color.white));
        mIconGenerator5D.setTextAppearance(R.style.iconGenText);
        mIconGenerator5D.setBackground(makeClusterBackground(ColorUtils.getColor(context, R.color.apply_filters), 5));
    }

    /**
     * numberType 1 to 5 selects the radius for that text length, and any other value falls back to
     * the one-digit radius. A white circle sits underneath and a coloured circle above it, inset
     * by 3 dp on every side, leaving a white rim. For example, at density 2 the one-digit radius
     * is 32 px, giving a 64 px badge with a 52 px coloured disc.
     */
    private LayerDrawable makeClusterBackground(final int color, int numberType) {

        int radius = outterRadius1D;
        if (numberType == 2) {
            radius = outterRadius2D;
        } else if (numberType == 3) {
            radius = outterRadius3D;
        } else if (numberType == 4) {
            radius = outterRadius4D;
        } else if (numberType == 5) {
            radius = outterRadius5D;
        }
        final ShapeDrawable outerCircleDrawable = new ShapeDrawable(new OvalShape());
        outerCircleDrawable.getPaint().setColor(color);
        outerCircleDrawable.setIntrinsicHeight(2 * radius);
        outerCircleDrawable.setIntrinsicWidth(2 * radius);
        final ShapeDrawable innerCircleDrawable = new ShapeDrawable(new OvalShape());
        innerCircleDrawable.getPaint().setColor(Color.WHITE);
        innerCircleDrawable.setIntrinsicHeight(2 * radius);
        innerCircleDrawable.setIntrinsicWidth(2 * radius);
        final LayerDrawable layerDrawable =
                new LayerDrawable(new Drawable[]{innerCircleDrawable, outerCircleDrawable});
        final int strokeWidth = (int) (metrics.density * 3);
        layerDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return layerDrawable;
    }

    @Override
    protected void onBeforeClusterItemRendered(Station item, MarkerOptions markerOptions) {
        // Every unclustered station uses the same icon and the same title, so the title marks a
        // station marker rather than identifying a station.
        markerOptions.icon(marker0).title("station_marker");
    }


    @Override
    protected void onBeforeClusterRendered(final Cluster<Station> cluster, final MarkerOptions markerOptions) {
        // Pick the icon generator sized for the number of digits in the cluster count.
        int count = cluster.getSize();
        String text;
        // Counts above 9999 show "9999+"; its five characters use the 5-character generator.
        if (count > MAX_NUM_STATIONS_TEXT_MARKER) {
            text = String.valueOf(MAX_NUM_STATIONS_TEXT_MARKER).concat("+");
        } else {
            text = String.valueOf(count);
        }
        Bitmap icon;

        switch (text.length()) {
            case 2:
                icon = mIconGenerator2D.makeIcon(text);
                break;
            case 3:
                icon = mIconGenerator3D.makeIcon(text);
                break;
            case 4:
                icon = mIconGenerator4D.makeIcon(text);
                break;
            case 5:
                icon = mIconGenerator5D.makeIcon(text);
                break;
            // Also covers one-character counts; no other lengths can occur.
            default:
                icon = mIconGenerator1D.makeIcon(text);
                break;
        }

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).title("station_marker");
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Any group of two or more stations is drawn as a counted badge, and a single station as a
        // plain marker.
        return cluster.getSize() > 1;
    }

    /**
     * Sizes are in dp converted to pixels and truncated, e.g. density 3 gives 48, 54, 66, 72 and
     * 78 px. The inner and outer radii are set equal.
     */
    private void initClusterRadius() {
        radius1D = (int) (metrics.density * 16);
        outterRadius1D = radius1D;
        radius2D = (int) (metrics.density * 18);
        outterRadius2D = radius2D;
        radius3D = (int) (metrics.density * 22);
        outterRadius3D = radius3D;
        radius4D = (int) (metrics.density * 24);
        outterRadius4D = radius4D;
        radius5D = (int) (metrics.density * 26);
        outterRadius5D = radius5D;
    }

    /**
     * Draws the count text over a base bitmap sized by getRadius. Horizontally the text is drawn
     * at the radius. Vertically, subtracting half of descent plus ascent moves the baseline so the
     * text's visual middle sits on the circle's centre.
     */
    public void getTextBitmap(int number) {

        int radius = getRadius(number);

        String text = String.valueOf(number);
        if (number > MAX_NUM_STATIONS_TEXT_MARKER) {
            text = "9999+";
        }
        Bitmap image = Bitmap.createBitmap(2 * radius, 2 * radius, conf);
        Canvas canvas = new Canvas(image);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(getBaseBitmap(number), 0, 0, paint);
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = radius;
        float y = radius - (((paint.descent() + paint.ascent()) / 2f));
        canvas.drawText(text, x, (int) y, paint);
    }

    /**
     * Thresholds on the numeric value: above 999 uses the four-digit radius, so numbers above 9999
     * also get it; there is no five-digit branch. For example, 1500 returns the four-digit radius
     * and 42 the two-digit one.
     */
    private int getRadius(int number) {
        if (number > 999) {
            return outterRadius4D;
        } else if (number > 99) {
            return outterRadius3D;
        } else if (number > 9) {
            return outterRadius2D;
        } else {
            return outterRadius1D;
        }
    }

    /**
     * Uses the same thresholds as getRadius, so the base image and the bitmap drawn onto it are
     * chosen by one rule.
     */
    private Bitmap getBaseBitmap(int number) {
        if (number > 999) {
            return bitmap4D;
        } else if (number > 99) {
            return bitmap3D;
        } else if (number > 9) {
            return bitmap2D;
        } else {
            return bitmap1D;
        }
    }
}
