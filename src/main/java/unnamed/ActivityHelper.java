/*
 * Collects static helpers for a music player app, and also works as an animator listener that
 * pushes animated offsets into an AppBarLayout behavior. Path strings go through parsePathData,
 * which cuts them at command letters with findNextCommandIndex, turns each chunk's numbers into
 * floats with parseNumbers and copyFloatRange, and wraps each chunk in a PathNode.
 * updateSongMetadata chains the heavier helpers: it resolves the file path, rewrites tags with
 * jaudiotagger, updates MediaStore, refreshes playlist_info rows through PlaylistSongStore, and
 * moves genre membership with findGenreIdByName and setSongGenre. The mutable static state is the
 * cached reflection handles with their looked-up flags, plus two drawable fields, of which the
 * unknown-artist one is filled lazily. The remaining helpers cover bitmaps, networking,
 * navigation, OkHttp bodies and generic-type reflection.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.EqualizerActivity;
import com.media.music.mp3player.download.player.music.activities.PreferencesActivity;
import com.media.music.mp3player.download.player.music.activities.SearchActivity;
import com.media.music.mp3player.download.player.music.model.Song;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.xmlpull.v1.XmlPullParser;

/**
 * An instance is built around one AppBarLayout.Behavior and is registered as an update listener on
 * a ValueAnimator. Each animation frame then moves the behavior's top and bottom offset to the
 * animated value. All other members are static and need no instance.
 */
@TargetApi(12)
public class ActivityHelper implements ValueAnimator.AnimatorUpdateListener
{
    /**
     * This is the only field that onAnimationUpdate reads. It must be non-null or every frame
     * throws a NullPointerException.
     */
    public final AppBarLayout.Behavior behavior;
    public final CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBarLayout;

    public ActivityHelper(final AppBarLayout.Behavior behavior,
                          final CoordinatorLayout coordinatorLayout,
                          final AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Passes each new offset to the behavior.
        this.behavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue());
    }

    /**
     * The handle is null until the first lookup, and it stays null if that lookup failed. The flag
     * below records that a lookup was tried, so a failed lookup is not repeated on later calls.
     */
    public static Method constantStateSetterMethod;
    public static boolean constantStateMethodLookedUp;
    public static Field containerStateField;
    public static boolean containerStateFieldLookedUp;

    /**
     * Returns true only when the reflective call completed. It returns false when the method could
     * not be found or when invoke threw, and logs in both cases. The method is looked up once per
     * process and cached in the static fields above.
     */
    public static boolean setContainerConstantState(final DrawableContainer v, final Drawable.ConstantState drawableConstantState) {
        if (!constantStateMethodLookedUp) {
            try {
                (constantStateSetterMethod = DrawableContainer.class.getDeclaredMethod("setConstantState", DrawableContainer.DrawableContainerState.class)).setAccessible(true);
            }
            catch (NoSuchMethodException ex) {
                Log.e("DrawableUtils", "Could not fetch setConstantState(). Oh well.");
            }
            // The flag is set even after a NoSuchMethodException, so the reflection cost is paid
            // once. Every later call with a null handle falls straight through to return false.
            constantStateMethodLookedUp = true;
        }

        if (constantStateSetterMethod != null) {
            try {
                // invoke can throw IllegalAccessException, InvocationTargetException or
                // IllegalArgumentException. All of them are caught below and turned into a false
                // result.
                constantStateSetterMethod.invoke(v, drawableConstantState);
                return true;
            }
            catch (Exception ex2) {
                Log.e("DrawableUtils", "Could not invoke setConstantState(). Oh well.");
            }
        }

        return false;
    }

    /**
     * Follows the same cache-once pattern as setContainerConstantState, but writes the private
     * field directly instead of calling the setter. The field's declared type is
     * DrawableContainerState, so passing a ConstantState of any other class makes Field.set throw
     * IllegalArgumentException, which is caught and reported as false.
     */
    public static boolean setContainerStateField(final DrawableContainer v, final Drawable.ConstantState drawableConstantState) {
        if (!containerStateFieldLookedUp) {
            try {
                containerStateField = DrawableContainer.class.getDeclaredField("mDrawableContainerState");
                containerStateField.setAccessible(true);
            }
            catch (NoSuchFieldException ex) {
                Log.e("DrawableUtils", "Could not fetch mDrawableContainerState. Oh well.");
            }
            // The flag is set whether or not the field was found, so a missing field is searched
            // for only once.
            containerStateFieldLookedUp = true;
        }

        if (containerStateField != null) {
            try {
                containerStateField.set(v, drawableConstantState);
                return true;
            }
            catch (Exception ex2) {
                Log.e("DrawableUtils", "Could not set mDrawableContainerStateField. Oh well.");
            }
        }
        return false;
    }

    /**
     * Bounds value to min..max, so clamp(15, 0, 10) gives 10. Values below min return min even
     * when min exceeds max.
     */
    public static int clamp(final int value, final int min, final int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Returns a new array of length end - start holding array[start..end). Positions past the end
     * of the source stay 0, so [1,2,3] with 1 and 5 gives [2,3,0,0]. start greater than end throws
     * IllegalArgumentException. start outside 0..length throws ArrayIndexOutOfBoundsException, and
     * start equal to the length is allowed.
     */
    public static float[] copyFloatRange(final float[] array, final int start, final int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        final int length = array.length;
        if (start < 0 || start > length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        final int newLength = end - start;
        // Limiting the copy to length - start keeps arraycopy inside the source. The rest of the
        // new array keeps its default zeros.
        final int min = Math.min(newLength, length - start);
        final float[] array2 = new float[newLength];
        System.arraycopy(array, start, array2, 0, min);
        return array2;
    }

    /**
     * Each chunk runs from one command letter up to the next, and becomes a PathNode holding that
     * letter and the numbers after it. For example, "M1,2L3,4" gives chunk "M1,2" (next letter at
     * 4), then chunk "L3,4" (search hits the length 8), which yields nodes M[1,2] and L[3,4]. A
     * null string gives null, and an empty string gives an empty array.
     */
    public static PathNode[] parsePathData(final String s) {
        if (s == null) {
            return null;
        }
        int i = 0;
        // Starting the search at 1 skips the letter that opens the current chunk; otherwise
        // findNextCommandIndex would return that same position and produce empty chunks.
        int n = 1;
        final ArrayList<PathNode> list = new ArrayList<PathNode>();
        while (n < s.length()) {
            final int nextCmdIdx = findNextCommandIndex(s, n);
            // Trimming drops spaces around a chunk. A chunk made only of whitespace is then empty
            // and skipped by the check below.
            final String trim = s.substring(i, nextCmdIdx).trim();
            if (trim.length() > 0) {
                addPathNode(list, trim.charAt(0), parseNumbers(trim));
            }
            i = nextCmdIdx;
            n = nextCmdIdx + 1;
        }
        // Handles a lone command letter at the very end, which the loop never emits. For "M1,2z",
        // the loop stops with i = 4 and n = 5, so "z" is added with no numbers. A one-character
        // string such as "z" reaches this line directly and becomes a single node.
        if (n - i == 1 && i < s.length()) {
            addPathNode(list, s.charAt(i), new float[0]);
        }
        return list.toArray(new PathNode[list.size()]);
    }

    /**
     * A null input gives null. Otherwise each element is rebuilt with PathNode's two-argument
     * constructor that takes the source node, so the returned array never shares slots with the
     * input array.
     */
    public static PathNode[] copyPathNodes(final PathNode[] array) {
        if (array == null) {
            return null;
        }
        final PathNode[] array2 = new PathNode[array.length];
        for (int i = 0; i < array.length; ++i) {
            array2[i] = new PathNode(array[i], (byte) 0);
        }
        return array2;
    }

    // Finds the next command letter; 'e' and 'E' belong to number exponents.
    public static int findNextCommandIndex(final String s, final int n) {
        // Scanning starts at n, so a letter sitting exactly at n is returned at once.
        int i = n;
        for (; i < s.length(); ++i) {
            final char ch = s.charAt(i);
            // The product of the distances to both ends of a range is zero or negative only when
            // ch lies inside that range. For 'M' that is 12 * -13 < 0, so it counts; for '5' it is
            // -12 * -37 > 0, so it does not.
            if (((ch - 'A') * (ch - 'Z') <= 0 || (ch - 'a') * (ch - 'z') <= 0) && ch != 'e' && ch != 'E') {
                return i;
            }
        }
        // If no letter is found, the string length is returned, so the caller's substring takes
        // the rest of the text as the final chunk.
        return i;
    }

    public static void addPathNode(final ArrayList<PathNode> list, final char c, final float[] array) {
        list.add(new PathNode(c, array, (byte) 0));
    }

    /**
     * The input is one chunk that starts with its command letter, and the result is the numbers
     * after that letter, in order. Tokens end at a comma, a space, a minus sign that is not a
     * leading sign or exponent sign, or a second dot. So "L-1-2.5.5" gives -1, -2.5 and 0.5.
     */
    public static float[] parseNumbers(String substring) {
        boolean closesPath;
        if ((substring.charAt(0) == 'z') | (substring.charAt(0) == 'Z')) {
            closesPath = true;
        }
        else {
            closesPath = false;
        }
        // A close-path command carries no numbers, so any characters after z or Z are ignored.
        if (closesPath) {
            return new float[0];
        }
        try {
            // The chunk cannot hold more numbers than it has characters, so its length is a safe
            // upper bound. The array is cut down to the real count at the end.
            final float[] array = new float[substring.length()];
            // Index 0 holds the command letter, so number scanning begins at 1.
            int n = 1;
            final NumberScanResult scanResult = new NumberScanResult();
            final int length = substring.length();
            int count = 0;
            while (n < length) {
                // The flag and the token state are reset for each token. Otherwise a sign or dot
                // seen in the previous token would change how this one ends.
                scanResult.endsWithNegativeOrDot = false;
                boolean endOfNumber;
                boolean afterExponent;
                boolean seenDot = endOfNumber = (afterExponent = false);
                int i;
                // n2 marks where the current token began, so a minus sign at that position is read
                // as the token's own sign.
                for (int n2 = i = n; i < substring.length(); ++i) {
                    final char ch = substring.charAt(i);
                    switch (ch) {
                        default: {
                            afterExponent = false;
                            break;
                        }
                        case 'E':
                        case 'e': {
                            afterExponent = true;
                            break;
                        }
                        case '.': {
                            if (!seenDot) {
                                seenDot = true;
                                afterExponent = false;
                                break;
                            }
                            // a second dot starts the next number
                            scanResult.endsWithNegativeOrDot = true;
                            endOfNumber = true;
                            afterExponent = false;
                            break;
                        }
                        case '-': {
                            // A minus sign stays inside the token when it opens it or follows e or
                            // E. That keeps "1e-5" as one number, while "1-5" splits into 1 and
                            // -5.
                            if (i == n2 || afterExponent) {
                                afterExponent = false;
                                break;
                            }
                            // a minus sign outside an exponent starts the next number
                            scanResult.endsWithNegativeOrDot = true;
                            endOfNumber = true;
                            afterExponent = false;
                            break;
                        }
                        case ',':
                        case ' ': {
                            // Separators end the token. Because endsWithNegativeOrDot stays false,
                            // the next scan starts one past the separator, which consumes it.
                            endOfNumber = true;
                            afterExponent = false;
                            break;
                        }
                    }
                    if (endOfNumber) {
                        break;
                    }
                }
                // i is the index of the character that ended the token, or the chunk length if the
                // text ran out first.
                scanResult.endPosition = i;
                final int end = scanResult.endPosition;
                int nextCount = count;
                // An empty token, such as between ", " or two commas, stores nothing, so repeated
                // separators do not add zeros.
                if (n < end) {
                    array[count] = Float.parseFloat(substring.substring(n, end));
                    nextCount = count + 1;
                }
                // A minus sign or second dot that ended the token also begins the next number.
                // Scanning therefore restarts on that character rather than skipping it; skipping
                // it would drop signs and leading dots.
                if (scanResult.endsWithNegativeOrDot) {
                    count = nextCount;
                    n = end;
                }
                else {
                    count = nextCount;
                    n = end + 1;
                }
            }
            // The count only grows when a number is stored, so copying 0..count returns exactly
            // the parsed values.
            return copyFloatRange(array, 0, count);
        }
        catch (NumberFormatException cause) {
            // Float.parseFloat rejects malformed tokens such as "1e". The whole chunk is quoted in
            // the message, and the cause is kept.
            throw new RuntimeException("error in parsing \"" + substring + "\"", cause);
        }
    }

    /**
     * Looks at the raw XML attributes in the Android resource namespace only. A value that would
     * come from a style or theme does not count as present.
     */
    public static boolean hasAttribute(final XmlPullParser xmlPullParser, final String s) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", s) != null;
    }

    /**
     * The typed array is read only when the XML itself declares the attribute. Otherwise
     * defaultValue is returned, even when a style or theme would supply a value.
     */
    public static float getNamedFloat(final TypedArray typedArray, final XmlPullParser xmlPullParser, final String attrName, final int index, final float defaultValue) {
        if (hasAttribute(xmlPullParser, attrName)) {
            return typedArray.getFloat(index, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Uses the same presence rule as getNamedFloat: the typed array is consulted only when the XML
     * names the attribute.
     */
    public static int getNamedInt(final TypedArray typedArray, final XmlPullParser xmlPullParser, final String attrName, final int index, final int defaultValue) {
        if (hasAttribute(xmlPullParser, attrName)) {
            return typedArray.getInt(index, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Uses the same presence rule as getNamedFloat, reading the entry as a color.
     */
    public static int getNamedColor(final TypedArray typedArray, final XmlPullParser xmlPullParser, final String attrName, final int index, final int defaultValue) {
        if (hasAttribute(xmlPullParser, attrName)) {
            return typedArray.getColor(index, defaultValue);
        }
        return defaultValue;
    }

    @TargetApi(12)
    public static void copyBitmapAlpha(final Bitmap bitmap, final Bitmap bitmap2) {
        if (Build.VERSION.SDK_INT >= 12 && bitmap2 != null) {
            bitmap2.setHasAlpha(bitmap.hasAlpha());
        }
    }

    /**
     * getConfig can return null for bitmaps whose pixel format has no public Config, so ARGB_8888
     * is used as the fallback.
     */
    public static Bitmap.Config getBitmapConfig(final Bitmap bitmap) {
        if (bitmap.getConfig() != null) {
            return bitmap.getConfig();
        }
        return Bitmap.Config.ARGB_8888;
    }

    @SuppressLint({ "NewApi" })
    public static void announceText(final View view, final CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 16 && view != null && charSequence != null) {
            view.announceForAccessibility(charSequence);
        }
    }
    // Months are zero-based.
    public static int getDaysInMonth(final int month, final int year) {
        // The year matters only for month 1. Any other month value throws.
        switch (month) {
            default: {
                throw new IllegalArgumentException("Invalid Month");
            }
            // With zero-based months, case 1 is February. Leap years are those divisible by 4 but
            // not by 100, plus those divisible by 400, so year values 8 and 400 give 29, while 100
            // gives 28.
            case 1: {
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    return 29;
                }
                return 28;
            }
            case 3:
            case 5:
            case 8:
            case 10: {
                return 30;
            }
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11: {
                return 31;
            }
        }
    }

    /**
     * Keyframes scale X and Y from 1 to firstScale at 27.5% of the run, to secondScale at 69%, and
     * back to 1 at the end. Over 544 ms these points land at about 150 ms and 375 ms.
     */
    public static ObjectAnimator createScaleAnimation(View view, final float firstScale, final float secondScale) {
        final Keyframe start = Keyframe.ofFloat(0.0f, 1.0f);
        final Keyframe first = Keyframe.ofFloat(0.275f, firstScale);
        final Keyframe second = Keyframe.ofFloat(0.69f, secondScale);
        final Keyframe end = Keyframe.ofFloat(1.0f, 1.0f);
        // Both axes use the same four keyframes, so the view keeps its proportions through the
        // bounce. The returned animator is not started here; the caller must start it.
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", new Keyframe[] { start, first, second, end });
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", new Keyframe[] { start, first, second, end });
        Object target = view;
        // When AnimatorProxy.NEEDS_PROXY is set, the animator targets the object returned by
        // AnimatorProxy.wrap instead of the view itself.
        if (AnimatorProxy.NEEDS_PROXY) {
            // NEEDS_PROXY is the nineoldandroids flag for platforms without native view property
            // animation. In that case, scaleX and scaleY are animated on the wrapper.
            target = AnimatorProxy.wrap(view);
        }
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, new PropertyValuesHolder[] { scaleX, scaleY });
        animator.setDuration(544L);
        return animator;
    }

    /**
     * Each constant copies the R id of the resource named in its initializer, so other code can
     * refer to these ids through this class. They are plain int aliases that are fixed when R is
     * generated.
     */
    public final static int navigationItemLayout = R.layout.design_navigation_item;
    public final static int navigationItemHeaderLayout = R.layout.design_navigation_item_header;
    public final static int navigationItemSeparatorLayout = R.layout.design_navigation_item_separator;
    public final static int navigationItemSubheaderLayout = R.layout.design_navigation_item_subheader;
    public final static int navigationMenuLayout = R.layout.design_navigation_menu;
    public final static int navigationMenuItemLayout = R.layout.design_navigation_menu_item;
    public final static int characterCounterPattern = R.string.character_counter_pattern;
    public final static int textAppearanceCaption = R.style.TextAppearance_AppCompat_Caption;
    public final static int textAppearanceActionBarTitle = R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;
    public final static int textAppearanceCollapsingToolbarExpanded = R.style.TextAppearance_Design_CollapsingToolbar_Expanded;
    public final static int textAppearanceTab = R.style.TextAppearance_Design_Tab;
    public final static int widgetAppBarLayoutStyle = R.style.Widget_Design_AppBarLayout;
    public final static int widgetCollapsingToolbarStyle = R.style.Widget_Design_CollapsingToolbar;
    public final static int widgetCoordinatorLayoutStyle = R.style.Widget_Design_CoordinatorLayout;
    public final static int widgetFloatingActionButtonStyle = R.style.Widget_Design_FloatingActionButton;
    public final static int widgetNavigationViewStyle = R.style.Widget_Design_NavigationView;
    public final static int widgetScrimInsetsFrameLayoutStyle = R.style.Widget_Design_ScrimInsetsFrameLayout;
    public final static int widgetTabLayoutStyle = R.style.Widget_Design_TabLayout;
    public final static int widgetTextInputLayoutStyle = R.style.Widget_Design_TextInputLayout;

    /**
     * Further animation, dimension and drawable ids copied from R, with the same aliasing as
     * above.
     */
    public final static int fabInAnim = R.anim.design_fab_in;
    public final static int itemSizeListAppDimen = R.dimen.item_size_list_app;
    public final static int progressAnimationDrawable = R.drawable.progress_animation;

    public final static int fabOutAnim = R.anim.design_fab_out;
    public final static int snackbarInAnim = R.anim.design_snackbar_in;
    public final static int snackbarOutAnim = R.anim.design_snackbar_out;
    public final static int colorControlHighlightAttr = R.attr.colorControlHighlight;
    public final static int colorPrimaryAttr = R.attr.colorPrimary;
    public final static int fabShadowEndColor = R.color.design_fab_shadow_end_color;
    public final static int fabShadowMidColor = R.color.design_fab_shadow_mid_color;
    public final static int fabShadowStartColor = R.color.design_fab_shadow_start_color;
    public final static int fabStrokeEndInnerColor = R.color.design_fab_stroke_end_inner_color;
    public final static int fabStrokeEndOuterColor = R.color.design_fab_stroke_end_outer_color;
    public final static int fabStrokeTopInnerColor = R.color.design_fab_stroke_top_inner_color;
    public final static int fabStrokeTopOuterColor = R.color.design_fab_stroke_top_outer_color;
    public final static int textInputErrorColorLight = R.color.design_textinput_error_color_light;
    public final static int fabImageSizeDimen = R.dimen.design_fab_image_size;
    public final static int fabSizeMiniDimen = R.dimen.design_fab_size_mini;
    public final static int fabSizeNormalDimen = R.dimen.design_fab_size_normal;
    public final static int navigationIconSizeDimen = R.dimen.design_navigation_icon_size;
    public final static int navigationSeparatorVerticalPaddingDimen = R.dimen.design_navigation_separator_vertical_padding;
    public final static int snackbarPaddingVerticalDimen = R.dimen.design_snackbar_padding_vertical;
    public final static int snackbarPaddingVertical2LinesDimen = R.dimen.design_snackbar_padding_vertical_2lines;
    public final static int tabScrollableMinWidthDimen = R.dimen.design_tab_scrollable_min_width;
    public final static int tabTextSize2LineDimen = R.dimen.design_tab_text_size_2line;
    public final static int snackbarIncludeLayout = R.layout.design_layout_snackbar_include;
    public final static int tabIconLayout = R.layout.design_layout_tab_icon;
    public final static int tabTextLayout = R.layout.design_layout_tab_text;

    /**
     * Layout ids from R for the app's own screens and dialogs, referenced through this class by
     * the same aliasing.
     */
    public final static int moreAppsActivityLayout = R.layout.activity_more_apps;
    public final static int exitDialogLayout = R.layout.exit_diloag_layout;
    public final static int itemListAppLayout = R.layout.item_list_app;
    public final static int itemListViewLayout = R.layout.item_listview_layout;
    public final static int uploadFileActivityLayout = R.layout.layout_upload_file_activity;
    public final static int listAppsAdsLayout = R.layout.layput_list_apps_ads;
    public final static int rateDialogActivityLayout = R.layout.rate_dialog_activity;
    public final static int rateDialogHighScoreLayout = R.layout.rate_dialog_activity_high_score;
    public final static int showAppsActivityLayout = R.layout.show_apps_activity;
    
    /**
     * String ids from R, aliased like the layout ids above.
     */
    public final static int give5StarPromptString = R.string.common_give_5_start_prompt_pro;
    public final static int noEmailClientToastString = R.string.no_email_client_toast3;
    public final static int rateDislikeString = R.string.rate_dislike3;
    public final static int titleFbMailString = R.string.title_fb_mail3;

    public static Drawable placeholderDrawable;
    /**
     * The cache is filled on the first call to getUnknownArtistDrawable. It is never returned
     * directly; it only serves as the source of its constant state.
     */
    public static Drawable unknownArtistDrawable;
    /**
     * Each call returns a new drawable built from the cached one's constant state with the current
     * context's resources. mutate gives it its own state, so tinting or changing the alpha of one
     * returned drawable does not affect others.
     */
    public static Drawable getUnknownArtistDrawable(final Context context) {
        if (ActivityHelper.unknownArtistDrawable == null) {
            ActivityHelper.unknownArtistDrawable = context.getResources().getDrawable(R.drawable.ic_artist_unknown);
        }
        return ActivityHelper.unknownArtistDrawable.getConstantState().newDrawable(context.getResources()).mutate();
    }
    /**
     * Name of the private SharedPreferences file read by shouldShowGuide.
     */
    private static final String PREF_NAME = "ringtonemaker_preference";
    
    /**
     * Packs three parts into one decimal number, so (1, 2, 3) gives 10203. Distinct triples give
     * distinct results only while j and k stay within 0..99.
     */
    public static int encodeVersion(int i, int j, int k)
    {
        return i * 10000 + j * 100 + k;
    }
    
    /**
     * Returns its argument unchanged, so a check can be written inline inside an expression.
     */
    public static <T> T requireNonNull(T t)
    {
        if (t == null)
        {
            throw new NullPointerException();
        } else
        {
            return t;
        }
    }
    
    public static void checkArgument(boolean flag)
    {
        if (!flag)
        {
            throw new IllegalArgumentException();
        } else
        {
            return;
        }
    }
    
    /**
     * Streams the request body into the given sink. Any IOException from the body propagates to
     * the caller.
     */
    public static void writeTo(BufferedSink buffersink, RequestBody writable)
        throws IOException
    {
        writable.writeTo(buffersink);
    }
    /**
     * When nineoldandroids reports that a proxy is needed, alpha is set through the wrapper;
     * otherwise it is set on the view itself.
     */
    public static void setViewAlpha(View view, float f)
    {
        if (AnimatorProxy.NEEDS_PROXY)
        {
            AnimatorProxy.wrap(view).setAlpha(f);
        } else
        {
            view.setAlpha(f);
        }
    }
    
    /**
     * Reads the "key_background" index from the default preferences, using -1 when the key is
     * absent. Values 0 to 5 select the drawables bg_1 to bg_6. Any other value, including the -1
     * default, paints the solid background_default color.
     */
    public static void applyBackgroundTheme(Context context, View view) {
        switch (PreferenceManager.getDefaultSharedPreferences(context).getInt("key_background", -1)) {
            default:
                view.setBackgroundColor(context.getResources().getColor(R.color.background_default));
                return;
            case 0:
                view.setBackgroundResource(R.drawable.bg_1);
                return;
            case 1:
                view.setBackgroundResource(R.drawable.bg_2);
                return;
            case 2:
                view.setBackgroundResource(R.drawable.bg_3);
                return;
            case 3:
                view.setBackgroundResource(R.drawable.bg_4);
                return;
            case 4:
                view.setBackgroundResource(R.drawable.bg_5);
                return;
            case 5:
                view.setBackgroundResource(R.drawable.bg_6);
                return;
        
        }
    }
    
    /**
     * Returns false when the key has never been written.
     */
    public static boolean shouldShowGuide(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("Show_Guide", false);
    }
    
    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, fills outWidth and outHeight
     * without allocating pixels. The second pass decodes with the sample size chosen from those
     * bounds. inJustDecodeBounds must be cleared before the second pass, because a bounds-only
     * decode returns no bitmap.
     */
    public static Bitmap decodeSampledBitmap(byte data[], int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    // Largest power of two that keeps both half dimensions above the requested size.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // A sample size of 1 decodes at full size. Each doubling halves both dimensions of the
        // decoded bitmap.
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // For a 2000x1000 source and a 500x250 request, the halves are 1000 and 500. Size 1 passes
        // (500 > 250 and 1000 > 500), so it becomes 2; at 2, 500 / 2 = 250 is not above 250, so 2
        // is returned and the decode comes out at 1000x500. A source that already fits both limits
        // returns 1.
        if (height > reqHeight || width > reqWidth) {
            height /= 2;
            for (int halfWidth = width / 2; height / sampleSize > reqHeight && halfWidth / sampleSize > reqWidth; sampleSize *= 2);
        }
        return sampleSize;
    }
    
    /**
     * Keeps the RGB bits and multiplies only the alpha byte by the factor, truncating toward zero.
     * For example, 0x80FF0000 with 0.5 gives alpha 128 * 0.5 = 64, so the result is 0x40FF0000. A
     * factor of 0 makes the color fully transparent.
     */
    public static int scaleAlpha(int i_color, float f_percentChange) {
        int opacity = i_color & 0xff000000;
        return i_color & 0xffffff | (int)((opacity >>> 24) * f_percentChange) << 24;
    }

    /**
     * A network that is still connecting counts as connected. Having no active network gives
     * false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Checks only the active network's type, so a Wi-Fi network that is not yet connected still
     * returns true.
     */
    public static boolean isOnWifi(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
    
    /**
     * Returns the DATA path of the first row, or "" when the query gives no cursor or no rows. A
     * row whose path is null returns null. The cursor is closed in the finally block on every
     * path, including exceptions.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] filePathColumn = new String[] {
                    MediaStore.Audio.Media.DATA
            };
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider's result lacks
            // the column.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            return cursor.getString(columnIndexOrThrow);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens a new FavoritesStore for each check and closes it before returning, so no helper
     * outlives the call.
     */
    public static boolean existsInDatabase(Context context, String path) {
        FavoritesStore dbHelper = new FavoritesStore(context);
        boolean exists = dbHelper.exists(path);
        dbHelper.close();
        return exists;
    }

    /**
     * Maps each genre id on external storage to its name. A null cursor or no rows gives an empty
     * map. Indices 0 and 1 follow the projection order, so the projection must keep _ID first and
     * NAME second.
     */
    public static Map<Long, String> getGenreMap(Context context) {
        Map<Long, String> hashMap = new HashMap<Long, String>();
        String[] genreProjection = new String[]{
                MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME
        };
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genreProjection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                hashMap.put(cursor.getLong(0), cursor.getString(1));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return hashMap;
    }

    // Returns -1 when no genre has this name.
    public static long findGenreIdByName(Context context, String genreName) {
        // Scans every genre and stops at the first exact, case-sensitive name match. A null
        // genreName throws NullPointerException on the first row.
        String[] projection = new String[]{
                MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME
        };
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection, null, null, null);
        long genreId = -1;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (genreName.equals(cursor.getString(1))) {
                    genreId = cursor.getLong(0);
                    break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return genreId;
    }

    /**
     * Missing map keys fall back to the song's current values, so only changed fields differ.
     * Changes are applied in order to the file's tags, the MediaStore row, playlist_info copies,
     * and genre membership. Genre is never written to the file tag. song.title, artist and album
     * must be non-null, since each is compared with equals. The result is 125 unless a new genre
     * could not be created, which gives 120.
     */
    public static int updateSongMetadata(Context context, Song song, Map<String, String> map) {
        String title = map.get("title") == null ? song.title : (String) map.get("title");
        String artist = map.get("artist") == null ? song.artist : (String) map.get("artist");
        String album = map.get("album") == null ? song.album : (String) map.get("album");
        String track = map.get("track") == null ? String.valueOf(song.trackNumber) : (String) map.get("track");
        String genre = map.get("genre") == null ? song.genre : (String) map.get("genre");
        // The path comes from MediaStore. If the song has no row, the path is "", reading fails,
        // and the tag step below is skipped while the database updates still run.
        File file = new File(getFilePathFromUri(context, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id)));
        AudioFile audioFile = null;
        boolean fileRead = true;
        // Any exception from reading, such as an unsupported format or a missing file, is turned
        // into fileRead = false instead of failing the whole update.
        try {
            audioFile = AudioFileIO.read(file);
        } catch (Exception e) {
            fileRead = false;
        }
        // The tags in the file are only written when the file could be read.
        if (fileRead) {
            Tag audioTag;
            if (audioFile != null) {
                audioTag = audioFile.getTag();
            } else {
                Log.d("tag", "audiofile null");
                audioTag = null;
            }
            if (audioTag != null) {
                // Each field is written only when it changed. A TagException on one field is
                // swallowed, so the remaining fields are still tried.
                if (!song.title.equals(title)) {
                    try {
                        audioTag.setField(FieldKey.TITLE, title);
                    } catch (TagException e) {
                    }
                }
                if (!song.artist.equals(artist)) {
                    try {
                        audioTag.setField(FieldKey.ARTIST, artist);
                    } catch (TagException e) {
                    }
                }
                if (!song.album.equals(album)) {
                    try {
                        audioTag.setField(FieldKey.ALBUM, album);
                    } catch (TagException e) {
                    }
                }
                if (!String.valueOf(song.trackNumber).equals(track)) {
                    try {
                        audioTag.setField(FieldKey.TRACK, track);
                    } catch (TagException e) {
                    }
                }
                // Writes the changed fields into the file; a file that cannot be written keeps its
                // old tags, and the library is still updated below.
                try {
                    audioFile.commit();
                } catch (CannotWriteException e) {
                    Log.d("tag", "commit failed", e);
                }
            }
        }
        // Only changed columns are put, and the update below is skipped when none changed, so an
        // unchanged song causes no MediaStore write.
        ContentValues contentValues = new ContentValues();
        if (!song.title.equals(title)) {
            contentValues.put("title", title);
        }
        if (!song.artist.equals(artist)) {
            contentValues.put("artist", artist);
        }
        if (!song.album.equals(album)) {
            // When the new album name already exists, the song is re-pointed to that album's id,
            // both in MediaStore and in song.albumId. Otherwise the plain album name column is
            // written. Sorting by album_key makes the first row the one chosen when several albums
            // share the name.
            Cursor query = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{"_id", "album", "album_key", "artist"}, "album = ?", new String[]{album}, "album_key");
            if (query == null || !query.moveToFirst()) {
                contentValues.put("album", album);
            } else {
                long newAlbumId = query.getLong(query.getColumnIndex("_id"));
                contentValues.put("album_id", Long.valueOf(newAlbumId));
                song.albumId = newAlbumId;
                Log.d("er", String.valueOf(newAlbumId));
            }
            if (query != null) {
                query.close();
            }
            Log.d("tag", "album");
        }
        if (!String.valueOf(song.trackNumber).equals(track)) {
            contentValues.put("track", track);
        }
        if (contentValues.size() > 0) {
            // The selection is built by concatenating the long id, so it contains only digits and
            // an optional sign.
            context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues, "_id=" + song.id, null);
        }
        // First checks, with a limit of 1, whether the song appears in any playlist, then rewrites
        // every playlist_info row for it with the new values. openDatabase and closeDatabase are
        // paired each time, and a null database skips that step.
        PlaylistSongStore instance = PlaylistSongStore.getInstance(context);
        long songId = song.id;
        SQLiteDatabase database = instance.openDatabase();
        boolean inPlaylist = false;
        if (database != null) {
            Cursor query2 = database.query("playlist_info", PlaylistSongStore.SONG_INFO_COLUMNS, "song_id =?", new String[]{String.valueOf(songId)}, null, null, null, "1");
            if (query2 != null && query2.moveToFirst()) {
                inPlaylist = true;
            }
            if (query2 != null) {
                query2.close();
            }
            instance.closeDatabase();
        }
        if (inPlaylist) {
            PlaylistSongStore instance2 = PlaylistSongStore.getInstance(context);
            long id = song.id;
            // Reads song.albumId after the album lookup above may have changed it. Playlist rows
            // therefore get the new album id, so this step must stay after the MediaStore step.
            long albumId = song.albumId;
            long duration = song.duration;
            String data = song.path;
            SQLiteDatabase database2 = instance2.openDatabase();
            if (database2 != null) {
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("song_id", Long.valueOf(id));
                contentValues2.put("title", title);
                contentValues2.put("artist", artist);
                contentValues2.put("album", album);
                contentValues2.put("album_id", Long.valueOf(albumId));
                contentValues2.put("track", track);
                contentValues2.put("duration", Long.valueOf(duration));
                contentValues2.put("_data", data);

                database2.update("playlist_info", contentValues2, "song_id=?", new String[]{String.valueOf(id)});
                instance2.closeDatabase();
            }
        }
        // A song with no genre counts as changed when a genre is given. An unknown genre is
        // inserted first and then looked up again. If it still cannot be found, the method
        // returns 120 before touching membership.
        if (genre != null && !genre.equals(song.genre)) {
            long genreId = findGenreIdByName(context, genre);
            ContentValues contentValues3 = new ContentValues();
            if (genreId != -1) {
                setSongGenre(context, song, genre);
            } else {
                contentValues3.put("name", genre);
                context.getContentResolver().insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, contentValues3);
                if (findGenreIdByName(context, genre) != -1) {
                    setSongGenre(context, song, genre);
                } else {
                    return 120;
                }
            }
        }
        return 125;
    }

    /**
     * Finds the genre that currently contains the song by querying every genre's member list,
     * which means one query per genre. If several contain it, the last one scanned wins, in
     * HashMap key order. Only that membership is removed before the song is added to the target
     * genre. If the target name is not found, the old membership is still removed and nothing is
     * inserted.
     */
    public static void setSongGenre(Context context, Song song, String genreName) {
        long songId = song.id;
        long currentGenreId = -1;
        for (Long genreId : getGenreMap(context).keySet()) {
            Cursor query = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId.longValue()), new String[]{"audio_id"}, "audio_id = " + songId, null, null);
            if (query != null && query.getCount() != 0) {
                currentGenreId = genreId.longValue();
            }
            if (query != null) {
                query.close();
            }
        }
        if (currentGenreId != -1) {
            context.getContentResolver().delete(MediaStore.Audio.Genres.Members.getContentUri("external", currentGenreId), "audio_id = " + song.id, null);
        }
        long newGenreId = findGenreIdByName(context, genreName);
        if (newGenreId != -1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("audio_id", Long.valueOf(song.id));
            contentValues.put("genre_id", Long.valueOf(newGenreId));
            context.getContentResolver().insert(MediaStore.Audio.Genres.Members.getContentUri("external", newGenreId), contentValues);
        }
    }

    /**
     * Missing map keys fall back to the album's current values. Changed values are written to
     * every media row with this album_id. The result is false only when the update throws, and
     * true when it succeeds or when nothing changed. The year is compared as text, so album.year 0
     * matches "0".
     */
    public static boolean updateAlbumMetadata(Context context, Album album, HashMap<String, String> map) {
        ContentValues contentValues = new ContentValues();
        String albumName = map.get("album_name") == null ? album.name : (String) map.get("album_name");
        String artistName = map.get("artist_name") == null ? album.artist : (String) map.get("artist_name");
        String year = map.get("year") == null ? String.valueOf(album.year) : (String) map.get("year");
        if (!album.name.equals(albumName)) {
            contentValues.put("album", albumName);
        }
        if (!album.artist.equals(artistName)) {
            contentValues.put("artist", artistName);
        }
        if (!String.valueOf(album.year).equals(year)) {
            contentValues.put("year", year);
        }
        if (contentValues.size() > 0) {
            try {
                context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues, "album_id=" + album.id, null);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
    /**
     * The search screen's result comes back to this activity's onActivityResult with requestId.
     */
    public static void startSearchActivity(Activity activity, int requestId) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivityForResult(intent, requestId);
    }

    public static void openEqualizer(Activity activity) {
        activity.startActivity(new Intent(activity, EqualizerActivity.class));
    }

    /**
     * A failed launch, for example ActivityNotFoundException, is printed and swallowed, so the
     * caller never sees it.
     */
    public static void openPreferences(Activity activity) {
        try {
            activity.startActivity(new Intent(activity, PreferencesActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @SafeVarargs
    @SuppressLint("NewApi")
    public static void replaceWithSharedElements(FragmentActivity activity, Fragment from, Fragment to, Pair<View, String>... sharedElements) {
        boolean useTransition = Build.VERSION.SDK_INT >= 21;
        if (useTransition) {
            from.setSharedElementReturnTransition(TransitionInflater.from(activity).inflateTransition(R.transition.change_image_transform));
            to.setSharedElementEnterTransition(TransitionInflater.from(activity).inflateTransition(R.transition.change_image_transform));
        }

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, to)
                .addToBackStack(null);

        if (useTransition) {
            for (Pair<View, String> s : sharedElements) {
                fragmentTransaction.addSharedElement(s.first, s.second);
            }
        }

        // commitAllowingStateLoss does not throw after onSaveInstanceState. A transaction
        // committed then can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    /**
     * Does nothing when the song is already in that playlist, so a pair is inserted at most once
     * through this method. The check and the insert each open and close the database, and a null
     * database skips that step.
     */
    public static void addSongToPlaylist(Context context, long playlistId, Song song) {
        PlaylistSongStore instance = PlaylistSongStore.getInstance(context);
        long songId = song.id;
        SQLiteDatabase database = instance.openDatabase();
        boolean alreadyAdded = false;
        if (database != null) {
            Cursor query = database.query("playlist_info", PlaylistSongStore.SONG_INFO_COLUMNS, "playlist_id =? AND song_id =?", new String[]{String.valueOf(playlistId), String.valueOf(songId)}, null, null, null, "1");
            if (query != null && query.moveToFirst()) {
                alreadyAdded = true;
            }
            if (query != null) {
                query.close();
            }
            instance.closeDatabase();
        }
        if (!alreadyAdded) {
            PlaylistSongStore instance2 = PlaylistSongStore.getInstance(context);
            SQLiteDatabase database2 = instance2.openDatabase();
            if (database2 != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("playlist_id", Long.valueOf(playlistId));
                contentValues.put("song_id", Long.valueOf(song.id));
                contentValues.put("title", song.title);
                contentValues.put("artist", song.artist);
                contentValues.put("album", song.album);
                contentValues.put("album_id", Long.valueOf(song.albumId));
                // The track number is stored as an Integer here, and the remaining values are
                // copied from the Song as they are.
                contentValues.put("track", Integer.valueOf(song.trackNumber));
                contentValues.put("duration", Long.valueOf(song.duration));
                contentValues.put("_data", song.path);

                database2.insert("playlist_info", null, contentValues);
                instance2.closeDatabase();
            }
        }
    }

    /**
     * Delegates to PlaylistSongStore.addSongs; any duplicate handling is up to that method.
     */
    public static void addSongsToPlaylist(Context context, long playlistId, List<Song> arrayList) {
        PlaylistSongStore.getInstance(context).addSongs(playlistId, arrayList);
    }
    
    /**
     * Behaves the same as addSongsToPlaylist and calls the same store method.
     */
    public static void insertSongsToPlaylist(Context context, long playlistId, List<Song> arrayList) {
        PlaylistSongStore.getInstance(context).addSongs(playlistId, arrayList);
    }
    
    /**
     * The stored expiration is on the elapsedRealtime clock in milliseconds. An expiration of
     * 100000 with the clock at 40000 gives 60000. A missing key reads as 0 and, like any past
     * time, is clamped to 0.
     */
    public static long getSleepTimerRemaining(SharedPreferences sharedPreferences) {
        long remaining = sharedPreferences.getLong("com.music.mp3player.musicplayer.KEY_TIMER_EXPIRATION", 0) - SystemClock.elapsedRealtime();
        return remaining <= 0 ? 0 : remaining;
    }
    /**
     * Ids of -1 and below are refused with a failure toast. Otherwise the MediaStore row matching
     * the file path is flagged as ringtone and music. It is then set as the default ringtone.
     */
    public static void setAsRingtone(Context context, Song song) {
        if (song.id <= -1) {
            Toast.makeText(context, R.string.default_ringtone_fail_message, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_ringtone", Boolean.valueOf(true));
        contentValues.put("is_notification", Boolean.valueOf(false));
        contentValues.put("is_alarm", Boolean.valueOf(false));
        contentValues.put("is_music", Boolean.valueOf(true));
        // getContentUriForPath selects the MediaStore audio table for the volume holding the path.
        // The flag update matches rows by exact path in that table.
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(song.path);
        context.getContentResolver().update(contentUriForPath, contentValues, "_data =?", new String[]{song.path});
        // The default ringtone URI combines that table with song.id, so the id must belong to the
        // same table as the path.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ContentUris.withAppendedId(contentUriForPath, song.id));
        Toast.makeText(context, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Compares the stored theme value with the R.string.dark text. A missing preference falls back
     * to the light text, giving false.
     */
    public static boolean isDarkTheme(Context context) {
        String light = context.getResources().getString(R.string.light);
        String dark = context.getResources().getString(R.string.dark);
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_theme_base_key), light).equals(dark);
    }
    
    /**
     * 255 gives "0xff". Negative values print as their 16-digit two's complement.
     */
    public static String longToHex(long value) {
        return "0x" + Long.toHexString(value);
    }
    /**
     * The byte is sign-extended to int before formatting, so 10 gives "0xa" but -1 gives
     * "0xffffffff".
     */
    public static String byteToHex(byte b) {
        return "0x" + Integer.toHexString(b);
    }
    
    // Each of the four bytes carries seven bits of the value.
    public static int readSyncSafeInt(ByteBuffer byteBuffer) {
        // Advances the buffer position by four bytes, and throws BufferUnderflowException if fewer
        // remain. Bytes 0, 0, 1, 127 give (1 << 7) + 127 = 255. Masking with 255 keeps each byte
        // non-negative, but not to seven bits, so each byte's top bit is expected to be clear
        // already.
        byte[] array = new byte[4];
        byteBuffer.get(array, 0, 4);
        return ((array[0] & 255) << 21) + ((array[1] & 255) << 14) + ((array[2] & 255) << 7) + (array[3] & 255);
    }
    
    /**
     * An empty array has no non-zero byte and returns true.
     */
    public static boolean isAllZero(byte[] bytes) {
        for (byte b : bytes) {
            if (b != (byte) 0) {
                return false;
            }
        }
        return true;
    }
    public static boolean longsEqual(long first, long second) {
        return first == second;
    }
    
    public static <T> T requireNonNullWithMessage(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    /**
     * Two nulls are equal. Otherwise the result comes from obj's own equals.
     */
    public static boolean objectsEqual(Object obj, Object objectToCompareTo) {
        return obj == null ? objectToCompareTo == null : obj.equals(objectToCompareTo);
    }
    
    /**
     * Reads the whole body into memory, keeping the original content type and declared length. The
     * copy can be read after the original source is gone, while the original source is left
     * exhausted.
     */
    public static ResponseBody bufferResponseBody(ResponseBody responseBody) throws IOException {
        Buffer buffer = new Buffer();
        responseBody.source().readAll(buffer);
        return ResponseBody.create(responseBody.contentType(), responseBody.contentLength(), buffer);
    }
    
    /**
     * A wildcard argument is replaced by its first upper bound, so index 0 of List<? extends Foo>
     * gives Foo, and ? super Foo gives Object. i must be below the argument count, or
     * IllegalArgumentException is thrown.
     */
    public static Type getTypeArgument(int i, ParameterizedType parameterizedType) {
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        if (actualTypeArguments.length > i) {
            Type type = actualTypeArguments[i];
            return type instanceof WildcardType ? ((WildcardType) type).getUpperBounds()[0] : type;
        } else {
            throw new IllegalArgumentException("Expected at least " + i + " type argument(s) but got: " + Arrays.toString(actualTypeArguments));
        }
    }
    
    /**
     * Returns true when a type variable or wildcard appears anywhere in the type. Array component
     * types are unwrapped in the loop, and parameterized arguments are checked recursively. So
     * List<String> gives false, while T[] and Map<String, List<?>> give true. A null or unknown
     * Type implementation throws IllegalArgumentException.
     */
    public static boolean isUnresolvable(Type type) {
        Type type2 = type;
        while (!(type2 instanceof Class)) {
            if (type2 instanceof ParameterizedType) {
                for (Type typeArgument : ((ParameterizedType) type2).getActualTypeArguments()) {
                    if (isUnresolvable(typeArgument)) {
                        return true;
                    }
                }
                return false;
            } else if (type2 instanceof GenericArrayType) {
                type2 = ((GenericArrayType) type2).getGenericComponentType();
            } else if (type2 instanceof TypeVariable) {
                return true;
            } else {
                if (type2 instanceof WildcardType) {
                    return true;
                }
                throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + ((Object) type2) + "> is of type " + (type2 == null ? "null" : type2.getClass().getName()));
            }
        }
        return false;
    }
    
    /**
     * Reduces a Type to the class used at runtime: List<String> gives List.class, a type variable
     * gives Object.class, and ? extends Number is unwrapped to Number.class. A generic array
     * builds a zero-length array of the component's raw class to get its class, so List<String>[]
     * gives List[].class.
     */
    public static Class<?> getRawClass(Type type) {
        while (!(type instanceof Class)) {
            if (type instanceof ParameterizedType) {
                Type rawType = ((ParameterizedType) type).getRawType();
                if (rawType instanceof Class) {
                    return (Class) rawType;
                }
                throw new IllegalArgumentException();
            } else if (type instanceof GenericArrayType) {
                return Array.newInstance(getRawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
            } else {
                if (type instanceof TypeVariable) {
                    return Object.class;
                }
                if (type instanceof WildcardType) {
                    type = ((WildcardType) type).getUpperBounds()[0];
                } else {
                    throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + (type == null ? "null" : type.getClass().getName()));
                }
            }
        }
        return (Class) type;
    }
    
    /**
     * Formats the message with String.format and appends the declaring class's simple name and the
     * method name. cause may be null.
     */
    public static RuntimeException methodError(Throwable cause, Method method, String format, Object... args) {
        // A bad format string makes String.format throw IllegalFormatException here, before any
        // exception is built. The exception is returned, not thrown, so callers write throw
        // methodError(...).
        String message = String.format(format, args);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(message);
        stringBuilder.append("\n    for method ").append(method.getDeclaringClass().getSimpleName()).append(".").append(method.getName());
        return new IllegalArgumentException(stringBuilder.toString(), cause);
    }

    /**
     * Call<Foo> and Call<? extends Foo> both give Foo, through getTypeArgument. A raw class is
     * rejected. The raw type itself is not checked, so index 0 of any parameterized type is
     * returned.
     */
    public static Type getCallResponseType(Type type) {
        if (type instanceof ParameterizedType) {
            return getTypeArgument(0, (ParameterizedType) type);
        }
        throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
    }
}
