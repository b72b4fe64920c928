/*
 * Draws one line of text that moves, scales and changes color between an expanded rectangle and a
 * collapsed rectangle as an expansion fraction goes from 0 (expanded) to 1 (collapsed). Setters
 * for gravity, colors, text appearance, typefaces and text store state and call recalculate, which
 * lays the text out at both end sizes to fix a baseline origin for each end. setExpansionFraction
 * then interpolates position, size, color and shadow between those ends and posts an invalidate,
 * and draw renders that state onto a canvas the caller supplies. Below API 18 a frame at a scale
 * other than 1 is drawn from a cached bitmap of the expanded text.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.animation.AnimationUtils;
import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

import com.media.music.mp3player.download.player.music.R;

public final class CollapsingTextHelper {
    /**
     * True below API 18; there, calculateBitmap prerenders the text and draw scales that bitmap
     * whenever the current scale is not 1.
     */
    private static final boolean NEEDS_BITMAP_FALLBACK = (Build.VERSION.SDK_INT < 18);
    private static final Paint NO_PAINT = null;
    /**
     * In pixels, because the value goes straight to TextPaint.setTextSize; replaced by the style's
     * textSize in setCollapsedTextAppearance.
     */
    public float collapsedTextSize = 15.0f;
    public int collapsedTextColor;
    /**
     * Baseline origin at the collapsed end, computed by recalculate from collapsedBounds,
     * collapsedGravity and the measured text width.
     */
    private float collapsedDrawX;
    private float collapsedDrawY;
    /**
     * Baseline origin at the expanded end, computed the same way from expandedBounds and
     * expandedGravity.
     */
    private float expandedDrawX;
    private float expandedDrawY;
    /**
     * Origin that draw actually uses, interpolated between the two ends by interpolateText.
     */
    private float currentDrawX;
    private float currentDrawY;
    /**
     * Size last chosen for textPaint; calculateTextParams sets it to either collapsedTextSize or
     * expandedTextSize, and sizes in between come from scale instead of from resizing the paint.
     */
    private float currentTextSize;
    private boolean drawTexture;
    /**
     * Canvas scale applied in draw: 1 at either end, otherwise requested size divided by
     * expandedTextSize. Example: expanded 30, collapsed 15, linear fraction 2/3 gives size 20, so
     * scale is 20/30, about 0.667, and the paint stays at 30.
     */
    private float scale;
    /**
     * Metrics captured when the texture bitmap is built, so draw can place the bitmap without
     * re-reading the paint.
     */
    private float textDescent;
    private float textAscent;
    /**
     * Direction of displayedText by the first-strong heuristic, with the view's layout direction
     * as default; recalculate uses it to resolve START and END gravity.
     */
    private boolean isRtl;
    private final View view;
    private final TextPaint textPaint;
    private final Rect expandedBounds;
    private final Rect collapsedBounds;
    private final RectF currentBounds;
    /**
     * Set by the bounds setters and cleared in calculateTextParams once a positive width is
     * available; while set, the next calculateTextParams call re-ellipsizes the text.
     */
    private boolean boundsChanged;
    /**
     * Full text as given; only displayedText, its ellipsized form, is drawn.
     */
    public CharSequence text;
    public Typeface collapsedTypeface;
    public Typeface expandedTypeface;
    private Typeface currentTypeface;
    private float collapsedShadowRadius;
    private float collapsedShadowDx;
    private float collapsedShadowDy;
    private int collapsedShadowColor;
    private float expandedShadowRadius;
    private float expandedShadowDx;
    private float expandedShadowDy;
    private int expandedShadowColor;
    public float expandedTextSize = 15.0f;
    private int expandedTextColor;
    /**
     * Text after ellipsizing to the available width; setting it to null forces calculateTextParams
     * to rebuild it.
     */
    private CharSequence displayedText;
    /**
     * Prerendered expanded text for the below-API-18 path; kept until clearTexture recycles it.
     */
    private Bitmap textureBitmap;
    private Paint texturePaint;
    /**
     * With no horizontal gravity the horizontal position falls back to the left edge.
     */
    private int collapsedGravity = Gravity.CENTER_VERTICAL;
    private int expandedGravity = Gravity.CENTER_VERTICAL;
    /**
     * Clamped to 0..1 by setExpansionFraction; 0 places the text at the expanded end and 1 at the
     * collapsed end.
     */
    public float expansionFraction;
    /**
     * Eases position and bounds; when null, lerp uses the raw fraction, so motion is linear.
     */
    public Interpolator boundsInterpolator;
    private Interpolator textSizeInterpolator;

    public CollapsingTextHelper(View view) {
        this.view = view;
        // Anti-aliased glyphs with subpixel positioning, so fractional origins during the
        // animation are not snapped to whole pixels.
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        this.collapsedBounds = new Rect();
        this.expandedBounds = new Rect();
        this.currentBounds = new RectF();
    }

    /**
     * Eases only the text size; positions follow the separate boundsInterpolator.
     */
    public final void setInterpolator(Interpolator interpolator) {
        this.textSizeInterpolator = interpolator;
        this.recalculate();
    }

    public final void setCollapsedTextColor(int color) {
        // Unchanged values return early and skip a full recalculate; the same pattern guards the
        // other color and gravity setters.
        if (this.collapsedTextColor != color) {
            this.collapsedTextColor = color;
            this.recalculate();
        }

    }

    public final void setExpandedTextColor(int color) {
        if (this.expandedTextColor != color) {
            this.expandedTextColor = color;
            this.recalculate();
        }

    }

    /**
     * Unlike the other setters this does not call recalculate: it only flags boundsChanged and
     * refreshes boundsValid, so the caller must call recalculate before new draw positions exist.
     */
    public final void setExpandedBounds(int left, int top, int right, int bottom) {
        if (!rectEquals(this.expandedBounds, left, top, right, bottom)) {
            this.expandedBounds.set(left, top, right, bottom);
            this.boundsChanged = true;
            this.updateBoundsValid();
        }

    }

    public final void setCollapsedBounds(int left, int top, int right, int bottom) {
        if (!rectEquals(this.collapsedBounds, left, top, right, bottom)) {
            this.collapsedBounds.set(left, top, right, bottom);
            this.boundsChanged = true;
            this.updateBoundsValid();
        }

    }

    /**
     * draw paints nothing unless both rectangles have positive width and height; one zero-height
     * rectangle hides the text at every fraction.
     */
    private void updateBoundsValid() {
        this.boundsValid = this.collapsedBounds.width() > 0 && this.collapsedBounds.height() > 0 && this.expandedBounds.width() > 0 && this.expandedBounds.height() > 0;
    }

    public final void setExpandedGravity(int gravity) {
        if (this.expandedGravity != gravity) {
            this.expandedGravity = gravity;
            this.recalculate();
        }

    }

    public final void setCollapsedGravity(int gravity) {
        if (this.collapsedGravity != gravity) {
            this.collapsedGravity = gravity;
            this.recalculate();
        }

    }

    /**
     * Color and size change only when the style defines them, but the shadow values are always
     * overwritten, falling back to 0 (no shadow) when absent; on API 16 and up the typeface is
     * replaced too and becomes null when the style has no fontFamily.
     */
    public final void setCollapsedTextAppearance(int resId) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(resId, R.styleable.TextAppearance);
        if (a.hasValue(R.styleable.TextAppearance_android_textColor)) {
            this.collapsedTextColor = a.getColor(R.styleable.TextAppearance_android_textColor, this.collapsedTextColor);
        }

        if (a.hasValue(R.styleable.TextAppearance_android_textSize)) {
            // getDimensionPixelSize rounds to whole pixels; the current size, truncated to int, is
            // only the fallback.
            this.collapsedTextSize = (float) a.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, (int) this.collapsedTextSize);
        }

        this.collapsedShadowColor = a.getInt(R.styleable.TextAppearance_android_shadowColor, 0);
        this.collapsedShadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0F);
        this.collapsedShadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0F);
        this.collapsedShadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        // Recycled before loadTypeface, which obtains and recycles its own TypedArray.
        a.recycle();
        if (Build.VERSION.SDK_INT >= 16) {
            this.collapsedTypeface = this.loadTypeface(resId);
        }

        this.recalculate();
    }

    /**
     * Expanded counterpart of setCollapsedTextAppearance, with the same rules for missing
     * attributes.
     */
    public final void setExpandedTextAppearance(int resId) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(resId, R.styleable.TextAppearance);
        if (a.hasValue(R.styleable.TextAppearance_android_textColor)) {
            this.expandedTextColor = a.getColor(R.styleable.TextAppearance_android_textColor, this.expandedTextColor);
        }

        if (a.hasValue(R.styleable.TextAppearance_android_textSize)) {
            this.expandedTextSize = (float) a.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, (int) this.expandedTextSize);
        }

        this.expandedShadowColor = a.getInt(R.styleable.TextAppearance_android_shadowColor, 0);
        this.expandedShadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0F);
        this.expandedShadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0F);
        this.expandedShadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        a.recycle();
        if (Build.VERSION.SDK_INT >= 16) {
            this.expandedTypeface = this.loadTypeface(resId);
        }

        this.recalculate();
    }

    /**
     * Reads only android:fontFamily from the style and builds a NORMAL-style typeface from it;
     * returns null when the attribute is missing, and the finally block recycles the array on both
     * paths.
     */
    private Typeface loadTypeface(int resId) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(resId, new int[]{android.R.attr.fontFamily});
        try {
            String fontFamily = a.getString(0);
            if (fontFamily == null) {
                return null;
            }
            return Typeface.create(fontFamily, Typeface.NORMAL);
        } finally {
            a.recycle();
        }
    }

    /**
     * Uses one typeface at both ends, so calculateTextParams never switches typeface
     * mid-animation.
     */
    public final void setTypefaces(Typeface typeface) {
        this.expandedTypeface = typeface;
        this.collapsedTypeface = typeface;
        this.recalculate();
    }

    public final void setExpansionFraction(float fraction) {
        // Out-of-range input is clamped, for example 1.4 becomes 1 and -0.2 becomes 0; an
        // unchanged value does no work.
        if (fraction < 0.0F) {
            fraction = 0.0F;
        } else if (fraction > 1.0F) {
            fraction = 1.0F;
        }

        if (fraction != this.expansionFraction) {
            this.expansionFraction = fraction;
            this.calculateOffsets();
        }

    }

    private void calculateOffsets() {
        this.interpolateText(this.expansionFraction);
    }

    /**
     * Linear example with no interpolator: expandedDrawX 16, collapsedDrawX 72 and fraction 0.5
     * give currentDrawX 44. Shadow values pass a null interpolator, so they always change linearly
     * with the raw fraction.
     */
    private void interpolateText(float fraction) {
        this.currentBounds.left = lerp(this.expandedBounds.left, this.collapsedBounds.left, fraction, this.boundsInterpolator);
        this.currentBounds.top = lerp(this.expandedDrawY, this.collapsedDrawY, fraction, this.boundsInterpolator);
        this.currentBounds.right = lerp(this.expandedBounds.right, this.collapsedBounds.right, fraction, this.boundsInterpolator);
        this.currentBounds.bottom = lerp(this.expandedBounds.bottom, this.collapsedBounds.bottom, fraction, this.boundsInterpolator);
        this.currentDrawX = lerp(this.expandedDrawX, this.collapsedDrawX, fraction, this.boundsInterpolator);
        this.currentDrawY = lerp(this.expandedDrawY, this.collapsedDrawY, fraction, this.boundsInterpolator);
        // Text size goes through its own interpolator; calculateBitmap turns the result into paint
        // size and scale.
        this.calculateBitmap(lerp(this.expandedTextSize, this.collapsedTextSize, fraction, this.textSizeInterpolator));
        // Blending is skipped when both colors match, which avoids truncation of the color
        // channels.
        if (this.collapsedTextColor != this.expandedTextColor) {
            this.textPaint.setColor(blendColors(this.expandedTextColor, this.collapsedTextColor, fraction));
        } else {
            this.textPaint.setColor(this.collapsedTextColor);
        }

        this.textPaint.setShadowLayer(lerp(this.expandedShadowRadius, this.collapsedShadowRadius, fraction, null), lerp(this.expandedShadowDx, this.collapsedShadowDx, fraction, null), lerp(this.expandedShadowDy, this.collapsedShadowDy, fraction, null), blendColors(this.expandedShadowColor, this.collapsedShadowColor, fraction));
        // Schedules a redraw on the next animation frame, so setting the fraction alone is enough
        // to update the screen.
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    public final void draw(Canvas canvas) {
        // The canvas state is saved so the scale applied below is undone by restoreToCount, even
        // when nothing is drawn.
        int saveCount = canvas.save();
        if (this.displayedText != null && this.boundsValid) {
            float x = this.currentDrawX;
            float y = this.currentDrawY;
            boolean useTexture = this.drawTexture && this.textureBitmap != null;
            float ascent;
            if (useTexture) {
                // With the bitmap, ascent comes from the metrics saved when it was rendered,
                // scaled like the glyphs.
                ascent = this.textAscent * this.scale;
            } else {
                ascent = this.textPaint.ascent() * this.scale;
                this.textPaint.descent();
            }

            if (useTexture) {
                // A bitmap is drawn from its top-left corner, so y moves from the baseline up by
                // the scaled ascent, which is negative.
                y += ascent;
            }

            if (this.scale != 1.0F) {
                // Scaling about the origin keeps that point fixed while the glyphs shrink or grow
                // around it.
                canvas.scale(this.scale, this.scale, x, y);
            }

            if (useTexture) {
                canvas.drawBitmap(this.textureBitmap, x, y, this.texturePaint);
            } else {
                canvas.drawText(this.displayedText, 0, this.displayedText.length(), x, y, this.textPaint);
            }
        }
        canvas.restoreToCount(saveCount);

    }

    /**
     * Applies the size through calculateTextParams, then decides whether this frame uses the
     * bitmap. The bitmap is built once, at the expanded end through interpolateText(0), and reused
     * until clearTexture runs.
     */
    private void calculateBitmap(float textSize) {
        this.calculateTextParams(textSize);
        this.drawTexture = NEEDS_BITMAP_FALLBACK && this.scale != 1.0F;
        if (this.drawTexture && this.textureBitmap == null && !this.expandedBounds.isEmpty() && !TextUtils.isEmpty(this.displayedText)) {
            this.interpolateText(0.0F);
            this.textAscent = this.textPaint.ascent();
            this.textDescent = this.textPaint.descent();
            // Example: width 120.4 rounds to 120; ascent -28 and descent 7 give height 35, and the
            // baseline inside the bitmap is 35 - 7 = 28.
            int w = Math.round(this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()));
            int h = Math.round(this.textDescent - this.textAscent);
            // Empty or zero-height text produces no bitmap, and draw falls back to drawing text.
            if (w > 0 && h > 0) {
                this.textureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(this.textureBitmap);
                canvas.drawText(this.displayedText, 0, this.displayedText.length(), 0.0F, (float) h - this.textPaint.descent(), this.textPaint);
                if (this.texturePaint == null) {
                    this.texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                }
            }
        }

        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    /**
     * Does nothing while text is null. A size within 0.001 of collapsedTextSize takes the
     * collapsed branch with scale 1; any other size uses the expanded size, width and typeface,
     * and scales to reach the requested size. The text is re-ellipsized only when size, bounds or
     * typeface changed, or when no displayedText exists yet.
     */
    private void calculateTextParams(float textSize) {
        float availableWidth;
        float expectedTextSize;
        if (this.text != null) {
            boolean updateDisplay = false;
            if (isNearlyEqual(textSize, this.collapsedTextSize)) {
                availableWidth = (float) this.collapsedBounds.width();
                expectedTextSize = this.collapsedTextSize;
                this.scale = 1.0F;
                if (this.currentTypeface != this.collapsedTypeface) {
                    this.currentTypeface = this.collapsedTypeface;
                    updateDisplay = true;
                }
            } else {
                availableWidth = (float) this.expandedBounds.width();
                expectedTextSize = this.expandedTextSize;
                if (this.currentTypeface != this.expandedTypeface) {
                    this.currentTypeface = this.expandedTypeface;
                    updateDisplay = true;
                }

                if (isNearlyEqual(textSize, this.expandedTextSize)) {
                    this.scale = 1.0F;
                } else {
                    this.scale = textSize / this.expandedTextSize;
                }
            }

            // With no positive width the chosen size is not stored and boundsChanged stays set, so
            // a later call with real bounds still re-ellipsizes.
            if (availableWidth > 0.0F) {
                updateDisplay = this.currentTextSize != expectedTextSize || this.boundsChanged || updateDisplay;
                this.currentTextSize = expectedTextSize;
                this.boundsChanged = false;
            }

            if (this.displayedText == null || updateDisplay) {
                this.textPaint.setTextSize(this.currentTextSize);
                this.textPaint.setTypeface(this.currentTypeface);
                // Linear text is turned on while the canvas is scaled, so glyph spacing follows
                // the scale instead of hinted widths.
                this.textPaint.setLinearText(this.scale != 1.0F);
                // Text wider than the available width ends in an ellipsis; shorter text comes back
                // unchanged.
                CharSequence adjusted = TextUtils.ellipsize(this.text, this.textPaint, availableWidth, TextUtils.TruncateAt.END);
                // Direction is only recomputed when the visible text actually changed.
                if (!TextUtils.equals(adjusted, this.displayedText)) {
                    this.displayedText = adjusted;
                    boolean defaultIsRtl = ViewCompat.getLayoutDirection(this.view) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    TextDirectionHeuristicCompat direction = defaultIsRtl ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
                    this.isRtl = direction.isRtl(this.displayedText, 0, this.displayedText.length());
                }
            }
        }
    }

    /**
     * Recalculate the offsets of the text from the current collapsed and expanded bounds
     * and states. This method is called automatically when any state is changed.
     */
    public final void recalculate() {
        // Does nothing until the view has been laid out with a positive size, so early setter
        // calls only store state.
        if (this.view.getHeight() > 0 && this.view.getWidth() > 0) {
            // The current size is kept so the two measuring passes below do not leave the paint at
            // the wrong size.
            float textSize = this.currentTextSize;
            // First pass using the collapsed text size
            this.calculateTextParams(this.collapsedTextSize);
            float collapsedLayoutWidth = this.displayedText != null ? this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()) : 0.0F;
            int absoluteGravity = GravityCompat.getAbsoluteGravity(this.collapsedGravity, this.isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
            switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    // A baseline at top minus ascent puts the glyph tops on the edge; for example,
                    // top 10 and ascent -20 give 30.
                    this.collapsedDrawY = this.collapsedBounds.top - this.textPaint.ascent();
                    break;
                case Gravity.BOTTOM:
                    this.collapsedDrawY = this.collapsedBounds.bottom;
                    break;
                default:
                    // Centers the text box vertically: descent 5, ascent -20 and centerY 50 give
                    // 25 / 2 - 5 + 50 = 57.5.
                    this.collapsedDrawY = (this.textPaint.descent() - this.textPaint.ascent()) / 2.0F - this.textPaint.descent() + this.collapsedBounds.centerY();
            }
            // The horizontal gravity is resolved for RTL through getAbsoluteGravity.
            switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // Example: centerX 100 and a measured width of 60 give a left edge of 70.
                    this.collapsedDrawX = this.collapsedBounds.centerX() - collapsedLayoutWidth / 2.0F;
                    break;
                case Gravity.RIGHT:
                    this.collapsedDrawX = this.collapsedBounds.right - collapsedLayoutWidth;
                    break;
                default:
                    this.collapsedDrawX = this.collapsedBounds.left;
            }

            // Second pass using the expanded text size
            this.calculateTextParams(this.expandedTextSize);
            float expandedLayoutWidth = this.displayedText != null ? this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()) : 0.0F;
            absoluteGravity = GravityCompat.getAbsoluteGravity(this.expandedGravity, !this.isRtl ? ViewCompat.LAYOUT_DIRECTION_LTR : ViewCompat.LAYOUT_DIRECTION_RTL);
            switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    this.expandedDrawY = this.expandedBounds.top - this.textPaint.ascent();
                    break;
                case Gravity.BOTTOM:
                    this.expandedDrawY = this.expandedBounds.bottom;
                    break;
                default:
                    this.expandedDrawY = (this.textPaint.descent() - this.textPaint.ascent()) / 2.0F - this.textPaint.descent() + this.expandedBounds.centerY();
            }
            switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    this.expandedDrawX = this.expandedBounds.centerX() - expandedLayoutWidth / 2.0F;
                    break;
                case Gravity.RIGHT:
                    this.expandedDrawX = this.expandedBounds.right - expandedLayoutWidth;
                    break;
                default:
                    this.expandedDrawX = this.expandedBounds.left;
            }

            // Old bitmap dimensions no longer match, so the texture is dropped before the saved
            // size is reapplied and the current fraction re-run.
            this.clearTexture();
            this.calculateBitmap(textSize);
            this.calculateOffsets();
        }

    }

    /**
     * A null text always triggers the update; clearing displayedText forces calculateTextParams to
     * ellipsize the new text.
     */
    public final void setText(CharSequence text) {
        if (text == null || !text.equals(this.text)) {
            this.text = text;
            this.displayedText = null;
            this.clearTexture();
            this.recalculate();
        }

    }

    /**
     * Recycling frees the bitmap's pixel memory at once; the null reference lets calculateBitmap
     * build a new one.
     */
    private void clearTexture() {
        if (this.textureBitmap != null) {
            this.textureBitmap.recycle();
            this.textureBitmap = null;
        }

    }

    /**
     * Kept up to date by updateBoundsValid and read by draw.
     */
    private boolean boundsValid;

    /**
     * Tolerance of 0.001 absorbs float error from interpolation, so an interpolated end size still
     * counts as that end.
     */
    private static boolean isNearlyEqual(float a, float b) {
        return Math.abs(a - b) < 0.001F;
    }

    /**
     * Mixes each ARGB channel linearly and truncates toward zero; blending red 255 with red 0 at
     * ratio 0.5 gives 127.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0F - ratio;
        float a = (float) Color.alpha(color1) * inverseRatio + (float) Color.alpha(color2) * ratio;
        float r = (float) Color.red(color1) * inverseRatio + (float) Color.red(color2) * ratio;
        float g = (float) Color.green(color1) * inverseRatio + (float) Color.green(color2) * ratio;
        float b = (float) Color.blue(color1) * inverseRatio + (float) Color.blue(color2) * ratio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * The interpolator reshapes the fraction before the linear mix; null keeps the mix linear.
     */
    private static float lerp(float startValue, float endValue, float fraction, Interpolator interpolator) {
        if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
        }

        return AnimationUtils.lerp(startValue, endValue, fraction);
    }

    private static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
        return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
    }
}
