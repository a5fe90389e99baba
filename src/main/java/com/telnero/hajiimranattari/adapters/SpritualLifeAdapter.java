/*
 * Fills a ListView with spiritual-life entries, each row showing an image loaded by Thumbnail, a
 * title and content text. getCount and getView read the list field directly, not the
 * ArrayAdapter's own item storage, which the constructor leaves empty. Two static helpers stand
 * apart from the row binding: one downloads a Bitmap over HTTP, and the other copies a bitmap with
 * its bottom corners rounded.
 */
package com.telnero.hajiimranattari.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.serverbeans.SpritualLife;
import com.telnero.hajiimranattari.volley.Thumbnail;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SpritualLifeAdapter extends ArrayAdapter<SpritualLife> {


    Context context;
    List<SpritualLife> list;

    public SpritualLifeAdapter(Context context, int res, List<SpritualLife> list) {
        super(context, res);
        this.context = context;
        this.list = list;

        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // so getBitmapFromURL's blocking network read can run on that thread without a policy
        // violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Opens a connection, decodes the response body into a Bitmap and returns it; an IOException
     * prints its trace and returns null, and a body that cannot be decoded also yields null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            myBitmap = null;
        }

        return myBitmap;
    }

    /**
     * Draws a rounded rectangle as a mask and paints the bitmap into it with SRC_IN, then fills
     * from the top down to height minus radius opaquely and paints the bitmap there again, so only
     * the two bottom corners stay rounded. For a 200x100 bitmap and radius 12, rows 0 to 87 have
     * square corners and the last 12 rows keep the curve. The input bitmap is recycled, so the
     * caller must not use it afterwards.
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap roundCornerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);

        Rect rect = new Rect(0, 0, width, height - radius);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawRect(rect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        bitmap.recycle();

        return roundCornerBitmap;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int pos) {
        // The row id is simply the position.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A recycled row view is reused as is; only a null convertView inflates a new layout.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_spirtual_layout, parent, false);
        }

        ImageView big_img = (ImageView) convertView.findViewById(R.id.big_img);

        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView content = (TextView) convertView.findViewById(R.id.content);

        Thumbnail.getThumbnail(context, list.get(position).getImgUrl(), big_img, null);

        title.setText(list.get(position).getTitle());
        content.setText(list.get(position).getCntent());


        return convertView;
    }
}
