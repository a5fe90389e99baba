/*
 * Static helpers for media files kept on the device and for image thumbnails. Audio, book and
 * video paths are built from the last URL segment under folders taken from Constants, and the path
 * helpers create the folder first. getThumbnail looks for a saved thumbnail under the app's
 * external files folder and shows it if it can be read. Otherwise loadThumbnail fetches the image
 * through the shared Volley ImageLoader, and saveThumbnail writes it as a PNG for the next call.
 * Other helpers render text or a view into a bitmap, and list or delete files.
 */
package com.telnero.hajiimranattari.volley;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.utilities.Connectivity;
import com.telnero.hajiimranattari.utilities.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Thumbnail
{
    private static final String LOG_TAG = Thumbnail.class.getSimpleName();

    /**
     * Creates the folder and any missing parents; an existing folder is left as it is.
     */
    private static void createDir(String strPath)
    {
        File rootSD = new File(strPath);
        rootSD.mkdirs();
    }

    /**
     * Deletes a file or a folder tree depth first, removing each child before its parent. The
     * first child that fails to delete stops the walk and returns false, and the remaining entries
     * stay in place. Otherwise the result is whether deleting the path itself worked, so a missing
     * path gives false.
     */
    public static boolean deleteDirs(String strPath)
    {
        File rootSD = new File(strPath);
        boolean bDeleted = false;

        if (rootSD.isDirectory())
        {
            String[] list = rootSD.list();
            for (String strChild : list)
            {
                bDeleted = deleteDirs(rootSD + "/" + strChild);
                if (!bDeleted)
                {
                    return false;
                }
            }
        }
        bDeleted = rootSD.delete();
        return bDeleted;
    }

    /**
     * Renders the given text into a white bitmap about as wide as the screen.
     *
     * @param localizedText text to render
     * @param activity      activity used for display metrics and resources
     * @return bitmap containing the text
     */
    public static Bitmap drawText(String localizedText, AppCompatActivity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;

        // The bitmap is the screen width less 20 px, and the text wraps 20 px narrower still. On a
        // 1080 px screen the bitmap is 1060 wide and lines wrap at 1040. If the metrics give 0,
        // the bitmap is 600 wide and lines wrap at 580.
        if (screenWidth != 0)
        {
            screenWidth -= 20;
        }
        else
        {
            screenWidth = 600;
        }

        // Paint and layout for the text
        TextPaint textPaint = new TextPaint(TextPaint.LINEAR_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(activity.getResources().getColor(R.color.textColorForImage));
        textPaint.setTextSize(35f);
        textPaint.setFakeBoldText(true);

        // A spacing multiplier of 1.0 with no extra space and no padding makes the layout height
        // just the wrapped lines, and that height becomes the bitmap height.
        StaticLayout sl = new StaticLayout(localizedText, textPaint, screenWidth - 20, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                false);

        Bitmap bitmapResult = Bitmap.createBitmap(screenWidth,
                sl.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvasResult = new Canvas(bitmapResult);
        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        // Paints the whole bitmap white as the background, since an RGB_565 bitmap has no
        // transparency.
        canvasResult.drawPaint(paint);
        // Draw the text from the top-left corner
        canvasResult.save();
        canvasResult.translate(0, 0);
        sl.draw(canvasResult);
        canvasResult.restore();

        return bitmapResult;
    }

                /* -------------------------------------------------------------------------
                        BEGIN: LOCAL FILE AVAILABILITY FUNCTIONS
						FOLLOWING ARE A SET OF FUNCTIONS USED IN ALL TYPES OF FILES
					   TO DETERMINE IF THE FILE IS PRESENT ON DEVICE OR NOT.
			 ---------------------------------------------------------------------------*/

    public static boolean getAudioFileAvailable(String url)
    {
        // True only when a file named exactly like the URL's last segment is in the audio folder.
        return getFileAvaialable(url, Constants.AUDIO_DATA_PATH);
    }

    public static String getAudioPath(String url)
    {
        return getAudioPathFileName(getFilenameFromUrl(url));
    }

    public static String getAudioPathFileName(String filenameFromUrl)
    {
        // Creates the audio folder as a side effect, so the returned path can be written to at
        // once.
        createDir(Constants.AUDIO_DATA_PATH);
        return Constants.AUDIO_DATA_PATH + "/" + filenameFromUrl;
    }

    @NonNull
    public static Bitmap getBitmapFromView(View view)
    {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();

        // The background is painted first, or white when the view has none, and the view then
        // draws over it.
        if (bgDrawable != null)
        {
            bgDrawable.draw(canvas);
        }
        else
        {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return returnedBitmap;
    }

    public static boolean getBookFileAvailable(String url)
    {
        return getFileAvaialable(url, Constants.BOOK_DATA_PATH);
    }

    public static String getBookPath(String url)
    {
        return getBookPathFileName(getFilenameFromUrl(url));
    }

    public static String getBookPathFileName(String filenameFromUrl)
    {
        createDir(Constants.BOOK_DATA_PATH);
        return Constants.BOOK_DATA_PATH + "/" + filenameFromUrl;
    }

    /**
     * Function used to return a list containing file names of all the files in the folder.
     *
     * @return List of file names from the folder else returns an empty list
     */
    public static ArrayList<String> getDownloadsList()
    {
        // Lists only the audio folder; a missing or empty folder gives an empty list, never null.
        ArrayList<String> downloadedFiles = new ArrayList<>();
        File dir = new File(Constants.AUDIO_DATA_PATH);
        if (dir.isDirectory())
        {
            String[] dirListing = dir.list();
            if (dirListing != null && dirListing.length > 0)
            {
                Collections.addAll(downloadedFiles, dirListing);
            }
        }
        return downloadedFiles;
    }

    /**
     * Matches by exact, case-sensitive file name; a missing folder, an unreadable listing and an
     * empty one all return false.
     */
    private static boolean getFileAvaialable(String url, String strFolderPath)
    {
        String filenameFromUrl = getFilenameFromUrl(url);

        File f = new File(strFolderPath);
        if (f.isDirectory())
        {
            String[] list = f.list();

            if (list != null)
            {
                List<String> localFilesList = Arrays.asList(list);

                return !localFilesList.isEmpty() && localFilesList.contains(filenameFromUrl);
            }
        }
        return false;
    }

    @NonNull
    public static String getFilenameFromUrl(@NonNull String url)
    {
        if (url == null)
        {
            throw new NullPointerException("URL Connot be null");
        }

        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    @NonNull
    public static String getFilenameWithoutExtension(@NonNull String strFileName)
    {
        if (strFileName == null)
        {
            throw new NullPointerException("fileName Connot be null");
        }

        // Cuts at the last '.', so "b.tar.gz" gives "b.tar". A name with no '.' makes substring
        // throw.
        return strFileName.substring(0, strFileName.lastIndexOf('.'));
    }

    /**
     * Store the bitmap into android gallery - Make sure the bitmap is already loaded.
     *
     * @param context     - Context
     * @param imageBitmap - Bitmap to be Stored
     * @param filename    - Name of the file of bitmap
     * @return URL of the stored image, or null if it could not be stored
     */
    public static String getImagePath(Context context, Bitmap imageBitmap, String filename)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        ContentResolver cr = context.getContentResolver();
        return MediaStore.Images.Media.insertImage(cr, imageBitmap, filename, null);
    }

    public static void getThumbnail(final Context context, String url, final ImageView view, String prefix)
    {
        FileInputStream in = null;
        // Thumbnails live in a "mediathumbs" folder under the app's external files directory,
        // which is created on first use.
        File targetDir = new File(context.getExternalFilesDir(null), "mediathumbs");

        if (!targetDir.isDirectory())
            targetDir.mkdirs();

        String fileName = Thumbnail.getFilenameFromUrl(url);

        // A prefix keeps thumbnails of files with the same name apart: prefix "a_" with URL
        // ".../x.jpg" gives "thumb_a_x.jpg". getThumbnailPath builds the name without a prefix, so
        // it finds only thumbnails saved with no prefix.
        if (prefix == null)
        {
            fileName = "thumb_" + fileName;
        }
        else
        {
            fileName = "thumb_" + prefix + fileName;
        }

        final File thumbFile = new File(targetDir, fileName);

        if (thumbFile.exists())
        {
            try
            {
                in = new FileInputStream(thumbFile);
                Drawable thumbImage = Drawable.createFromStream(in, null);
                view.setImageDrawable(thumbImage);
                // Returning here still runs the finally block, which closes the stream.
                return;
            }
            catch (FileNotFoundException e)
            {
                // Cached file unreadable; load it from the network instead
            }
            finally
            {
                try
                {
                    if (in != null)
                        in.close();
                }
                catch (Exception e)
                {
                    Log.e(Thumbnail.LOG_TAG, "Thumbnail Load Stream Closure Exception", e);
                }
            }
        }

        // Reached when no thumbnail is saved or the saved one could not be opened.
        loadThumbnail(context, view, url, thumbFile);
    }

    public static String getThumbnailPath(Context context, String url)
    {
        // Only looks for an existing thumbnail. Unlike getThumbnail, it neither creates the folder
        // nor fetches anything, and it returns null when the file is absent.
        File targetDir = new File(context.getExternalFilesDir(null), "mediathumbs");
        String fileName = Thumbnail.getFilenameFromUrl(url);
        fileName = "thumb_" + fileName;
        final File thumbFile = new File(targetDir, fileName);

        if (thumbFile.exists())
        {
            return thumbFile.getAbsolutePath();
        }
        return null;
    }

    public static boolean getVideoFileAvailable(String url)
    {
        return getFileAvaialable(url, Constants.VIDEO_DATA_PATH);
    }

    public static String getVideoPath(String url)
    {
        return getVideoPathFileName(getFilenameFromUrl(url));
    }

    public static String getVideoPathFileName(String filenameFromUrl)
    {
        createDir(Constants.VIDEO_DATA_PATH);
        return Constants.VIDEO_DATA_PATH + "/" + filenameFromUrl;
    }

    private static void loadThumbnail(final Context context, final ImageView view, String url, final File thumbFile)
    {
        // Without a connection nothing is requested, and the view keeps whatever it already
        // showed.
        if (Connectivity.isInternetOn(context, false))
        {
            ImageLoader mImageLoader = VolleySingleton.getInstance(context).getImageLoader();

            mImageLoader.get(url, new ImageLoader.ImageListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Any load failure shows the placeholder image.
                    view.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder_image));
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
                {
                    // Volley's ImageLoader may first call this with a null bitmap while the
                    // request is still in flight, so only a real bitmap is shown and saved.
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null)
                    {
                        view.setImageBitmap(bitmap);
                        saveThumbnail(context, thumbFile, bitmap);
                    }
                }
            });
        }
    }

    /**
     * Writes the bitmap as a lossless PNG to thumbFile, which getThumbnail reads on later calls.
     */
    private static void saveThumbnail(Context context, File thumbFile, Bitmap bitmap)
    {
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A part-written file would pass for the cached thumbnail: it goes, and the next load
            // fetches the image again.
            thumbFile.delete();
        }
        finally
        {
            try
            {
                if (out != null)
                    out.close();
            }
            catch (Exception e)
            {
                Log.e(Thumbnail.LOG_TAG, "Thumbnail Save Exception", e);
            }
            // Runs after every save attempt, whether it succeeded or not, and empties every entry
            // in the shared request queue's cache.
            VolleySingleton.getInstance(context).getRequestQueue().getCache().clear();
        }
    }
}
