/*
 * Builds a gesture overlay inside a caller's FrameLayout and drives it through Android Handler
 * messages. The overlay has a left menu (back, home, volume), a right menu in a normal form (one
 * menu button) or a resolution form (up to five definition buttons plus a marker), focus overlays
 * that light up the hovered button, a volume bar that follows the drag, and a bottom sound bar
 * tied to the music stream. A caller calls show to open a menu, then feeds drag offsets to
 * updateSelection, which picks a target from the drag's length and slope, then calls
 * consumeSelection to take the result and fade everything out. queueVolumeChange,
 * applyVolumeChange and setDismissListener drive the sound bar and its timed dismissal. After
 * construction, the public methods only store fields and post messages; handleMessage reads those
 * fields when each message arrives and makes the view changes.
 */
package bravoro.sbrc.gesture;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import bravoro.sbrc.miniservices.ServiceClientFactory;

/**
 * The lint suppression covers the hard-coded LEFT and RIGHT gravities, which pin each menu to a
 * fixed screen side whatever the layout direction. Every size and margin in this class is a
 * multiple of unit, so the whole overlay scales with screen width. Buttons are 34×34 units and
 * menus are 269 units wide.
 */
@SuppressLint("RtlHardcoded")
public final class SoundMenuHandler extends Handler
{
    /**
     * Every view is added to this one container, so a focus overlay can cover a menu button just
     * by repeating that button's gravity and margins.
     */
    private final FrameLayout container;
    private final View leftMenu;
    /**
     * Not final because kShow swaps it between the normal and resolution variants. Its tag string
     * tells kShow which variant is attached.
     */
    private View rightMenu;

    private final VolumeBarView volumeBar;
    /**
     * Focus overlays are added straight to the container, each placed exactly over a button in the
     * left or normal right menu. They start GONE, and kUpdateFocus shows at most the one that
     * matches the current selection.
     */
    private final View backFocused;
    private final View homeFocused;
    private final View volumeFocused;
    private final View menuFocused;
    /**
     * Labels that use the focused blank drawable with black text. Each sits at the same margins as
     * the matching button in the resolution menu, so the focused look covers the unfocused button.
     */
    private final View blueDefinitionLabel;
    private final View superDefinitionLabel;
    private final View highDefinitionLabel;
    private final View standardDefinitionLabel;
    private final View fluentDefinitionLabel;

    /**
     * Message codes read by handleMessage. Only kVolumeDismiss is ever removed from the queue,
     * which lets volume activity postpone the sound bar's dismissal.
     */
    private static final int kShow = 2;
    private static final int kUpdate = 4;
    private static final int kUpdateVolumeBar = 5;
    private static final int kUpdateFocus = 6;
    private static final int kVolumeUpdate = 9;
    private static final int kVolumeAdjust = 10;
    private static final int kVolumeDismiss = 11;

    /**
     * Dismiss delay that applyVolumeChange uses after a stepwise volume change.
     * kGestureVolumeDismissDelay is the longer delay kVolumeUpdate uses when the sound bar is
     * first shown.
     */
    private static final int kDismissTimeout = 500;
    private static final int kGestureVolumeDismissDelay = 2000;

    private final static long kFadeDuration = 350;

    /**
     * The drag must reach this value after updateSelection scales it by 6 / unit². That means a
     * scaled drag length of at least about 65.3 units: sqrt(25600 / 6) ≈ 65.3. With unit 3 that is
     * about 196 scaled pixels.
     */
    private static final float kTouchThreshold = 25600.0f;
    /**
     * About one third. A drag steeper than this, roughly 18.4 degrees from the horizontal, counts
     * as an upward or downward gesture rather than a sideways one.
     */
    private static final float kSlope = 0.33333334f;

    private final Context context;
    /**
     * Integer division by 640, so a 1920-wide screen gives 3 and a 1000-wide screen gives 1. A
     * width below 640 gives 0, which collapses every view to zero size.
     */
    private final int unit;
    /**
     * Index 0 is the width basis for unit and touchScale, and index 2 is the divisor for
     * textScale. The whole array is also handed to VolumeBarView.
     */
    private final int[] screenSize;

    /**
     * Buttons of the most recently built resolution menu. They are null until kShow first builds
     * one and are replaced by each rebuild.
     */
    private TextView fluentDefinitionView;
    private TextView blueDefinitionView;
    /**
     * Set by show and cleared to 0 by consumeSelection. Value 1 means the left menu, 2 the normal
     * right menu and 3 the resolution menu. Any other value, 0 included, makes updateSelection
     * match no target.
     */
    private int menuMode;
    /**
     * Read both by kShow, to choose which resolution buttons are visible, and by updateSelection,
     * to decide which definition a steep drag picks. Only 1, 3 and 5 are treated specially.
     */
    private int resolutionLevel;

    /**
     * Marker view inside the resolution menu. It is null whenever the normal right menu has been
     * rebuilt, and kShow then skips marker placement.
     */
    private View selectionView;
    /**
     * Target the drag currently points at. kUpdateFocus mirrors it into the overlays, and
     * consumeSelection hands it out once and resets it to kNone.
     */
    private DefinitionType selected = DefinitionType.kNone;
    /**
     * Definition to mark in the resolution menu. It is set by show; null leaves the marker where
     * it was.
     */
    private DefinitionType highlight = null;

    public boolean active = false;

    /**
     * Last scaled drag offset. kUpdateVolumeBar reads it when the message is delivered, so if
     * several updates queue up, the bar jumps to the latest offset. show zeroes it.
     */
    private float touchX;
    private float touchY;

    /**
     * About width / 910, since 0.0010989011 equals 1/910. A 1920-wide screen scales raw drag
     * offsets by about 2.11 before they are stored or tested.
     */
    private final float touchScale;

    /**
     * Notified once, through register, when the sound bar is dismissed, and then cleared.
     */
    private ServiceClientFactory dismissListener = null;

    private AudioManager audioManager;
    private FrameLayout soundLayout;
    private View soundShadow;
    private View soundPoint;
    private View soundBarFill;
    /**
     * Both are refreshed from the music stream on every applyVolume call. After the call, volume
     * holds the level that was just written back.
     */
    private int volume;
    private int maxVolume;
    /**
     * Fill length of the sound bar, in units, within 0..192. -1 means it has not yet been taken
     * from the system volume; applyVolume fills it on first use and it never returns to -1.
     */
    private int barLevel = -1;
    /**
     * Computed with integer arithmetic and only then widened to float, so it takes whole values.
     * For example, unit 3 with screenSize[2] of 320 gives 480 / 320 = 1, not 1.5.
     */
    private float textScale;
    private TextView highDefinitionView;
    private TextView standardDefinitionView;
    private TextView superDefinitionView;

    /**
     * Base text size for the definition labels. It is multiplied by textScale wherever one is
     * created.
     */
    private final static int baseSize = 10;

    /**
     * Builds every view up front and adds it to the container hidden or fully transparent. Later
     * messages only toggle visibility, alpha or layout params, except for kShow, which may rebuild
     * the right menu. Resource names are resolved by name at run time, so each drawable and string
     * must exist in the host package.
     */
    public SoundMenuHandler(Context context, FrameLayout container, int[] screenSize)
    {
        this.container = container;
        this.context = context;
        this.screenSize = screenSize;
        unit = screenSize[0] / 640;

        textScale = unit * DisplayMetrics.DENSITY_DEFAULT / screenSize[2];

        touchScale = screenSize[0] * 0.0010989011f;

        FrameLayout leftMenu = new FrameLayout(this.context);
        String packageName = this.context.getPackageName();
        Resources res = this.context.getResources();
        // A zero alpha keeps the left menu in the layout but unseen until kShow animates it to 1.
        // kUpdate animates it back to 0.
        leftMenu.setAlpha(0f);

        {
            View backgroundView = new View(this.context);
            int idBg =
                res.getIdentifier("bravoro_sbrc_menu_left_menu_background_image", "drawable",
                                  packageName);
            backgroundView.setBackgroundResource(idBg);
            leftMenu.addView(backgroundView, ViewGroup.LayoutParams.MATCH_PARENT,
                             ViewGroup.LayoutParams.MATCH_PARENT);
        }
        {
            View arcView = new View(this.context);
            int idArc = res.getIdentifier("bravoro_sbrc_menu_left_menu_arc", "drawable", packageName);
            arcView.setBackgroundResource(idArc);
            FrameLayout.LayoutParams arcParams =
                new FrameLayout.LayoutParams(unit * 28, unit * 360);
            // The arc and the back button use CENTER_VERTICAL with a left margin. Home and volume
            // then shift off-centre through bottom and top margins, because under CENTER_VERTICAL
            // a bottomMargin moves a child up and a topMargin moves it down.
            arcParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            arcParams.leftMargin = unit * 73;
            leftMenu.addView(arcView, arcParams);
        }
        {
            View backView = new View(this.context);
            int bravoroSbrcMenuBackButtonUnfocusedId =
                res.
                    getIdentifier("bravoro_sbrc_menu_back_button_unfocused", "drawable", packageName);
            backView.setBackgroundResource(bravoroSbrcMenuBackButtonUnfocusedId);
            FrameLayout.LayoutParams backParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            backParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            backParams.leftMargin = unit * 85;
            leftMenu.addView(backView, backParams);
        }
        {
            View homeView = new View(this.context);
            int bravoroSbrcMenuHomeButtonUnfocusedId =
                res.
                    getIdentifier("bravoro_sbrc_menu_home_button_unfocused", "drawable", packageName);
            homeView.setBackgroundResource(bravoroSbrcMenuHomeButtonUnfocusedId);
            FrameLayout.LayoutParams homeParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            homeParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            homeParams.leftMargin = unit * 77;
            // This moves home 75 units above the centre line. The volume button below uses
            // topMargin to sit 75 units under it, and updateSelection maps steep drags to those
            // two.
            homeParams.bottomMargin = unit * 75;
            leftMenu.addView(homeView, homeParams);
        }
        {
            View volumeView = new View(this.context);
            int bravoroSbrcMenuVolumeButtonUnfocusedId =
                res.getIdentifier("bravoro_sbrc_menu_volume_button_unfocused", "drawable",
                                  packageName);
            volumeView.setBackgroundResource(bravoroSbrcMenuVolumeButtonUnfocusedId);
            FrameLayout.LayoutParams volumeParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            volumeParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            volumeParams.leftMargin = unit * 77;
            volumeParams.topMargin = unit * 75;
            leftMenu.addView(volumeView, volumeParams);
        }
        // Added before the right menu, which createRightMenu inserts at index 0, so the right menu
        // draws beneath the left menu and beneath every overlay added afterwards.
        this.container.addView(leftMenu, unit * 269, ViewGroup.LayoutParams.MATCH_PARENT);
        this.leftMenu = leftMenu;

        rightMenu = createRightMenu();

        // Stays hidden until kShow. Its size comes from VolumeBarView's own width and height
        // fields.
        VolumeBarView volumeBar = new VolumeBarView(this.context, this.screenSize);
        volumeBar.setVisibility(View.GONE);
        container.addView(volumeBar, volumeBar.width, volumeBar.height);
        this.volumeBar = volumeBar;

        {
            // Each overlay repeats the gravity and margins of the unfocused back button in
            // leftMenu, so showing it covers that button exactly. The same pattern follows for
            // home, volume and menu.
            View backFocusedView = new View(this.context);
            backFocusedView.setVisibility(View.GONE);
            Resources resources = this.context.getResources();
            String pkgName = this.context.getPackageName();
            int focusedBackId =
                resources
                    .getIdentifier("bravoro_sbrc_menu_back_button_focused", "drawable", pkgName);
            backFocusedView.setBackgroundResource(focusedBackId);
            FrameLayout.LayoutParams backButtonParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            backButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            backButtonParams.leftMargin = unit * 85;
            container.addView(backFocusedView, backButtonParams);
            backFocused = backFocusedView;
        }
        {
            View homeFocused = new View(this.context);
            homeFocused.setVisibility(View.GONE);
            Resources resources = this.context.getResources();
            String pkgName = this.context.getPackageName();
            int homeButtonFocusedId =
                resources.getIdentifier("bravoro_sbrc_menu_home_button_focused", "drawable",
                                        pkgName);
            homeFocused.setBackgroundResource(homeButtonFocusedId);
            FrameLayout.LayoutParams homeButtonParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            homeButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            homeButtonParams.leftMargin = unit * 77;
            homeButtonParams.bottomMargin = unit * 75;
            container.addView(homeFocused, homeButtonParams);
            this.homeFocused = homeFocused;
        }
        {
            View volumeFocusedView = new View(this.context);
            volumeFocusedView.setVisibility(View.GONE);
            Resources resources = this.context.getResources();
            String pkgName = this.context.getPackageName();
            int volumeButtonFocusedId =
                resources.getIdentifier("bravoro_sbrc_menu_volume_button_focused", "drawable",
                                        pkgName);
            volumeFocusedView.setBackgroundResource(volumeButtonFocusedId);
            FrameLayout.LayoutParams volumeButtonParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            volumeButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            volumeButtonParams.leftMargin = unit * 77;
            volumeButtonParams.topMargin = unit * 75;
            container.addView(volumeFocusedView, volumeButtonParams);
            volumeFocused = volumeFocusedView;
        }
        {
            String bravoroSbrcMenuMenuButtonFocused = "bravoro_sbrc_menu_menu_button_focused";
            View menuFocused = new View(this.context);
            menuFocused.setVisibility(View.GONE);
            Resources resources = this.context.getResources();
            String pkgName = this.context.getPackageName();
            int menuButtonFocusedId =
                resources.getIdentifier(bravoroSbrcMenuMenuButtonFocused, "drawable",
                                        pkgName);
            menuFocused.setBackgroundResource(menuButtonFocusedId);
            FrameLayout.LayoutParams menuButtonParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            menuButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            menuButtonParams.rightMargin = unit * 85;
            container.addView(menuFocused, menuButtonParams);
            this.menuFocused = menuFocused;
        }
        {
            Resources resources = this.context.getResources();
            String pkgName = this.context.getPackageName();
            int blueTitleId =
                resources.getIdentifier("high_definition", "string", pkgName);
            int focusedBlankId =
                resources.getIdentifier("bravoro_sbrc_menu_blank_button_focused", "drawable",
                                        pkgName);

            TextView view = new TextView(this.context);
            // getIdentifier returns 0 when no string resource has that name. In that case the
            // label is left without text instead of calling setText with 0.
            if (blueTitleId != 0)
            {
                view.setText(blueTitleId);
            }
            view.setTextSize(baseSize * textScale);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setBackgroundResource(focusedBlankId);
            view.setVisibility(View.GONE);
            FrameLayout.LayoutParams buttonParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            buttonParams.rightMargin = unit * 85;
            container.addView(view, buttonParams);
            // The high definition label sits at the menu button's position, 85 units from the
            // right on the centre line. The resolution menu places its high definition button
            // there too.
            highDefinitionLabel = view;
        }
        {
            Resources resources = this.context.getResources();
            String pkgName = this.context.getPackageName();
            int blueTitleId =
                resources.getIdentifier("super_definition", "string", pkgName);
            int focusedBlankId =
                resources.getIdentifier("bravoro_sbrc_menu_blank_button_focused", "drawable",
                                        pkgName);

            TextView view = new TextView(this.context);
            view.setBackgroundResource(focusedBlankId);
            if (blueTitleId != 0)
            {
                view.setText(blueTitleId);
            }
            view.setTextColor(Color.BLACK);
            view.setTextSize(baseSize * textScale);
            view.setGravity(Gravity.CENTER);
            view.setVisibility(View.GONE);
            FrameLayout.LayoutParams buttonParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            // The definition labels trace the arc of the resolution menu. Super and standard sit
            // 80 units from the right and 75 up or down; blue and fluent sit 60 units from the
            // right and 150 up or down.
            buttonParams.rightMargin = unit * 80;
            buttonParams.bottomMargin = unit * 75;
            container.addView(view, buttonParams);
            superDefinitionLabel = view;
        }

        //standardDefinitionLabel
        {
            Resources resources = this.context.getResources();
            String pkgName = this.context.getPackageName();
            int blueTitleId =
                resources.getIdentifier("standard_definition", "string", pkgName);
            int focusedBlankId =
                resources.getIdentifier("bravoro_sbrc_menu_blank_button_focused", "drawable",
                                        pkgName);
            TextView view = new TextView(this.context);
            view.setBackgroundResource(focusedBlankId);
            if (blueTitleId != 0)
            {
                view.setText(blueTitleId);
            }
            view.setTextColor(Color.BLACK);
            view.setTextSize(baseSize * textScale);
            view.setGravity(Gravity.CENTER);
            view.setVisibility(View.GONE);
            FrameLayout.LayoutParams buttonParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            buttonParams.rightMargin = unit * 80;
            buttonParams.topMargin = unit * 75;
            container.addView(view, buttonParams);
            standardDefinitionLabel = view;
        }
        //fluentDefinitionLabel
        {
            Resources resources = this.context.getResources();
            String pkgName = this.context.getPackageName();
            int blueTitleId =
                resources.getIdentifier("fluent_definition", "string", pkgName);
            int focusedBlankId =
                resources.getIdentifier("bravoro_sbrc_menu_blank_button_focused", "drawable",
                                        pkgName);
            TextView view = new TextView(this.context);
            view.setBackgroundResource(focusedBlankId);
            if (blueTitleId != 0)
            {
                view.setText(blueTitleId);
            }
            view.setTextColor(Color.BLACK);
            view.setTextSize(baseSize * textScale);
            view.setGravity(Gravity.CENTER);
            view.setVisibility(View.GONE);
            FrameLayout.LayoutParams buttonParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            buttonParams.rightMargin = unit * 60;
            buttonParams.topMargin = unit * 150;
            container.addView(view, buttonParams);
            fluentDefinitionLabel = view;
        }


        //blueDefinitionLabel
        {
            Resources resources = this.context.getResources();
            String pkgName = this.context.getPackageName();
            int blueTitleId =
                resources.getIdentifier("blue_definition", "string", pkgName);
            int focusedBlankId =
                resources.getIdentifier("bravoro_sbrc_menu_blank_button_focused", "drawable",
                                        pkgName);

            TextView view = new TextView(this.context);
            view.setBackgroundResource(focusedBlankId);
            if (blueTitleId != 0)
            {
                view.setText(blueTitleId);
            }
            view.setTextColor(Color.BLACK);
            view.setTextSize(baseSize * textScale);
            view.setGravity(Gravity.CENTER);
            view.setVisibility(View.GONE);
            FrameLayout.LayoutParams buttonParams =
                new FrameLayout.LayoutParams(unit * 34, unit * 34);
            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            buttonParams.rightMargin = unit * 60;
            buttonParams.bottomMargin = unit * 150;
            container.addView(view, buttonParams);
            blueDefinitionLabel = view;
        }

        selected = DefinitionType.kNone;
        {
            String pkgName = this.context.getPackageName();
            // The sound bar is a 224×18-unit strip near the bottom centre. Its shadow is a
            // separate full-width view added to the container, and both are shown and hidden
            // together by kVolumeUpdate and kVolumeDismiss.
            soundLayout = new FrameLayout(this.context);
            soundLayout.setVisibility(View.GONE);
            int bravoroSbrcSoundShadowId =
                res.getIdentifier("bravoro_sbrc_sound_shadow", "drawable", pkgName);
            soundShadow = new View(this.context);
            soundShadow.setBackgroundResource(bravoroSbrcSoundShadowId);
            soundShadow.setVisibility(View.GONE);
            FrameLayout.LayoutParams soundShadowParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unit * 96);
            soundShadowParams.topMargin = unit * 6;
            soundShadowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            container.addView(soundShadow, soundShadowParams);
            int bravoroSbrcSoundPointId =
                res.getIdentifier("bravoro_sbrc_sound_point", "drawable", pkgName);
            soundPoint = new View(this.context);
            soundPoint.setBackgroundResource(bravoroSbrcSoundPointId);
            FrameLayout.LayoutParams pointParams =
                new FrameLayout.LayoutParams(unit * 11, unit * 12);
            pointParams.topMargin = unit * 3;
            soundLayout.addView(soundPoint, pointParams);
            int bravoroSbrcSoundBgId =
                res.getIdentifier("bravoro_sbrc_sound_bg", "drawable", pkgName);
            View bgView = new View(this.context);
            bgView.setBackgroundResource(bravoroSbrcSoundBgId);
            FrameLayout.LayoutParams bgParams =
                new FrameLayout.LayoutParams(224 * unit, 10 * unit);
            bgParams.topMargin = 7 * unit;
            soundLayout.addView(bgView, bgParams);
            soundBarFill = new View(this.context);
            // An opaque fill color. These first layout params are only a starting point, since the
            // first applyVolume removes the fill and re-adds it with params derived from barLevel.
            soundBarFill.setBackgroundColor(0xff139bf2);
            FrameLayout.LayoutParams fillParams =
                new FrameLayout.LayoutParams(195 * unit, 10 * unit);
            fillParams.topMargin = 11 * unit;
            soundLayout.addView(soundBarFill, fillParams);
            FrameLayout.LayoutParams soundLayoutParams =
                new FrameLayout.LayoutParams(unit * 224, unit * 18);
            soundLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            soundLayoutParams.bottomMargin = unit * 16;
            container.addView(soundLayout, soundLayoutParams);
        }
        // Every volume read and write in applyVolume goes to the music stream through this
        // manager.
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Only views that are currently visible are animated. Each grows to 1.5× while fading to
     * transparent over kFadeDuration, and the animation reports to a FadeOutListener tied to this
     * handler and the view.
     */
    private void fadeOut(View v)
    {
        if (v.getVisibility() == View.VISIBLE)
        {
            v.animate()
                .alpha(0.0f)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setDuration(kFadeDuration)
                .setListener(new FadeOutListener(this, v))
                .start();
        }
    }

    /**
     * Moves the sound bar by delta units and writes the matching music volume back. The bar works
     * on a 0..192 scale so it can move in steps finer than the stream's integer levels. It is
     * called only from handleMessage: with 0 when the bar is shown and with the queued delta for
     * each adjustment.
     */
    private void applyVolume(int delta)
    {
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Clamps the level read from the system so the scale math below always starts inside
        // 0..maxVolume.
        if (volume < 0)
        {
            volume = 0;
        }
        else if (volume > maxVolume)
        {
            volume = maxVolume;
        }

        if (barLevel < 0)
        {
            // The first call takes the bar from the system volume. For example, volume 5 of 15
            // gives 5 × 192 / 15 = 64.
            barLevel = volume * 192 / maxVolume;
        }
        else
        {
            int currentStep = volume * 192 / maxVolume;
            // Truncation lets barLevel sit up to one level (192 / maxVolume) above what the volume
            // maps back to. So the bar only resyncs with the system when the gap is at least 1.5
            // levels (288 = 1.5 × 192), as after a change made outside this class. For a maximum
            // of 15 the limit is 19; a bar at 74 against volume 5 (step 64) has a gap of 10 and
            // keeps its finer position.
            if (Math.abs(currentStep - barLevel) >= (48 * 6) / maxVolume)
            {
                barLevel = currentStep;
            }
            // The delta is added after the resync check and then clamped to 0..192. With a maximum
            // of 15 and steps of +10, the bar goes 64, 74, 84, 94, and the written volume goes 5,
            // 5, 6, 7.
            barLevel += delta;
            barLevel = Math.min(barLevel, 192);
            barLevel = Math.max(barLevel, 0);
        }

        // The fill is removed and re-added with fresh params so it ends up last among
        // soundLayout's children. It is barLevel units long and starts 12 units in, so at 192 it
        // ends at 204 of the strip's 224 units.
        FrameLayout.LayoutParams fillParams =
            new FrameLayout.LayoutParams(barLevel * this.unit, this.unit * 3);
        fillParams.topMargin = (int) (10.5 * this.unit);
        fillParams.leftMargin = 12 * this.unit;
        soundLayout.removeView(soundBarFill);
        soundLayout.addView(soundBarFill, fillParams);

        // The point is re-added after the fill so it draws on top. Its 11-unit span, from
        // barLevel+8 to barLevel+19, always covers the fill's end at barLevel+12.
        soundLayout.removeView(soundPoint);
        FrameLayout.LayoutParams pointParams =
            new FrameLayout.LayoutParams(11 * this.unit, 12 * this.unit);
        pointParams.topMargin = (int) (6.5 * this.unit);
        pointParams.leftMargin = unit * (barLevel + 8);
        soundLayout.addView(soundPoint, pointParams);

        // Integer division maps the bar back to a stream level. Flags 0 set the volume without
        // asking the system to show its own volume UI.
        volume = (barLevel * maxVolume / 192);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Builds the normal right menu: background, arc and a single menu button. It is inserted at
     * index 0 so it draws beneath every overlay, and it carries the normal tag that kShow checks
     * before deciding to rebuild.
     */
    private View createRightMenu()
    {
        FrameLayout rightMenu = new FrameLayout(context);

        String pkg = context.getPackageName();
        Resources res = context.getResources();

        rightMenu.setAlpha(0f);

        {
            View backgroundView = new View(context);
            int bravoroSbrcMenuRightMenuBackgroundImageId =
                res.
                    getIdentifier("bravoro_sbrc_menu_right_menu_background_image", "drawable", pkg);
            backgroundView.setBackgroundResource(bravoroSbrcMenuRightMenuBackgroundImageId);
            rightMenu.addView(backgroundView,
                              FrameLayout.LayoutParams.MATCH_PARENT,
                              FrameLayout.LayoutParams.MATCH_PARENT);
        }

        {
            View arcView = new View(context);
            int bravoroSbrcMenuRightMenuArcId =
                res.getIdentifier("bravoro_sbrc_menu_right_menu_arc", "drawable", pkg);
            arcView.setBackgroundResource(bravoroSbrcMenuRightMenuArcId);
            FrameLayout.LayoutParams arcParams =
                new FrameLayout.LayoutParams(
                    this.unit * 28,
                    this.unit * 360);


            arcParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            arcParams.rightMargin = this.unit * 73;
            rightMenu.addView(arcView, arcParams);
        }
        {
            View menuView = new View(context);
            int bravoroSbrcMenuMenuButtonUnfocused =
                res
                    .getIdentifier("bravoro_sbrc_menu_menu_button_unfocused", "drawable", pkg);
            menuView.setBackgroundResource(bravoroSbrcMenuMenuButtonUnfocused);
            FrameLayout.LayoutParams menuParams =
                new FrameLayout.LayoutParams(
                    this.unit * 34,
                    this.unit * 34);

            menuParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            menuParams.rightMargin = this.unit * 85;
            rightMenu.addView(menuView, menuParams);
        }

        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(this.unit * 269, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.FILL_VERTICAL;
        container.addView(rightMenu, 0 /* index */, layoutParams);
        rightMenu.setTag("bravoro_sbrc_menu_normal_right_menu");
        return rightMenu;
    }

    /**
     * Returns the target chosen by the last updateSelection, posts kUpdate to fade both menus and
     * all overlays, and resets menuMode and selected. Until the next show, further drags therefore
     * select nothing. No kUpdateFocus is posted here, because kUpdate fades the overlays instead.
     */
    public final DefinitionType consumeSelection()
    {
        DefinitionType retval = selected;
        sendMessage(obtainMessage(kUpdate));
        menuMode = 0;
        selected = DefinitionType.kNone;
        return retval;
    }

    /**
     * Turns a drag offset into a target. The offset is scaled and stored for the volume bar. Drags
     * shorter than the threshold select kNone. Otherwise the slope sorts the drag as shallow or
     * steep up or down, and menuMode plus resolutionLevel decide which button that means.
     */
    public final void updateSelection(float dx, float dy)
    {
        dx = dx * touchScale;
        dy = dy * touchScale;

        touchX = dx;
        touchY = dy;

        DefinitionType type = DefinitionType.kNone;
        // Compares squared lengths so no square root is needed. With unit 3 and a 1920-wide
        // screen, a raw drag of about 93 pixels is the minimum.
        if (((dx * dx + dy * dy) * 6.0f / (unit * unit)) >= kTouchThreshold)
        {
            // Float division: a purely vertical drag (dx 0) gives positive or negative infinity
            // and counts as steep. dx and dy cannot both be 0 here, because the threshold check
            // rejects that.
            float slope = dy / dx;

            // The menu mode, shifted by -10000 or +10000 for a steep negative or positive slope
            int selection = menuMode;
            if (slope < -kSlope)
            {
                selection += -10000;
            }
            else if (slope > kSlope)
            {
                selection += 10000;
            }

            // The codes combine mode and slope. Mode 1 maps shallow, positive steep and negative
            // steep to back, volume and home. Mode 2 maps only shallow drags, to menu. Mode 3 maps
            // shallow drags to high definition and steep ones by resolution level. Any other mode
            // value has no case and stays kNone.
            switch (selection)
            {
                case 1:
                    type = DefinitionType.kBack;
                    break;
                case 10001:
                    type = DefinitionType.kVolume;
                    break;
                case 2:
                    type = DefinitionType.kMenu;
                    break;
                case -9999:
                    type = DefinitionType.kHome;
                    break;
                case -9998:
                    type = DefinitionType.kNone;
                    break;
                case 10003:
                    // At level 5 each steep side holds two buttons, split at slope 0.7. For
                    // example, a slope of 0.5 picks super and 1.0 picks blue; on the negative
                    // side, -0.5 picks standard and -1.0 picks fluent. Levels other than 1, 3 and
                    // 5 fall back to high definition.
                    if (resolutionLevel == 3)
                    {
                        type = DefinitionType.kSuperDefinition;
                    }
                    else if (resolutionLevel == 1)
                    {
                        type = DefinitionType.kHighDefinition;
                    }
                    else if (resolutionLevel == 5)
                    {
                        if (slope > 0.7)
                        {
                            type = DefinitionType.kBlueDefinition;
                        }
                        else
                        {
                            type = DefinitionType.kSuperDefinition;
                        }
                    }
                    else
                    {
                        type = DefinitionType.kHighDefinition;
                    }
                    break;
                // In the normal right menu only the centred menu button exists, so steep drags on
                // either side select nothing.
                case 10002:
                    type = DefinitionType.kNone;
                    break;
                case -9997:
                    if (resolutionLevel == 3)
                    {
                        type = DefinitionType.kStandardDefinition;
                    }
                    else if (resolutionLevel == 1)
                    {
                        type = DefinitionType.kHighDefinition;
                    }
                    else if (resolutionLevel == 5)
                    {
                        if (slope < -0.7f)
                        {
                            type = DefinitionType.kFluentDefinition;
                        }
                        else
                        {
                            type = DefinitionType.kStandardDefinition;
                        }
                    }
                    else
                    {
                        type = DefinitionType.kHighDefinition;
                    }
                    break;
                case 3:
                    type = DefinitionType.kHighDefinition;
                    break;
            }
        }

        // Posts kUpdateFocus only when the target changes, so repeated moves over the same button
        // don't re-toggle every overlay.
        if (type != selected)
        {
            selected = type;
            sendMessage(obtainMessage(kUpdateFocus));
        }

        // Posted on every call, even below the threshold, so the volume bar keeps tracking the
        // finger.
        sendMessage(obtainMessage(kUpdateVolumeBar));
    }

    /**
     * Queues one stepwise volume change and cancels any pending dismissal, which keeps the sound
     * bar on screen while adjustments arrive. Only applyVolumeChange or a new kVolumeUpdate
     * schedules the dismissal again.
     */
    public final void queueVolumeChange(int delta)
    {
        Message message = obtainMessage(kVolumeAdjust);
        message.arg1 = delta;
        removeMessages(kVolumeDismiss);
        sendMessage(message);
    }

    /**
     * Mode 1 shows the left menu, and 2 and 3 pick the normal and resolution right menus. Any
     * other value shows whichever right menu is attached. 1, 3 and 5 as the resolution level
     * change which buttons appear. A null definitionType skips the selection marker.
     */
    public final void show(int mode, DefinitionType definitionType, int resolutionLevel)
    {
        touchX = 0;
        touchY = 0;
        menuMode = mode;
        highlight = definitionType;
        this.resolutionLevel = resolutionLevel;
        sendMessage(obtainMessage(kShow));
    }

    /**
     * Stores the listener and posts kVolumeUpdate to show the sound bar synced to the current
     * volume. A second call before the bar is dismissed replaces the first listener, which is then
     * never notified.
     */
    public final void setDismissListener(ServiceClientFactory listener)
    {
        dismissListener = listener;
        sendMessage(obtainMessage(kVolumeUpdate));
    }

    /**
     * Schedules the sound bar to hide 500 ms from now. A later queueVolumeChange or kVolumeUpdate
     * cancels this before it fires.
     */
    public final void applyVolumeChange()
    {
        sendMessageDelayed(obtainMessage(kVolumeDismiss), kDismissTimeout);
    }

    /**
     * Runs all message work on this handler's looper and reads shared fields at delivery time
     * rather than at posting.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case kShow:
            {
                // True only for mode 1, which opens the left menu. The volume bar is told which
                // side it serves and is reset to zero offset before it is shown.
                boolean isVolumeBar = menuMode == 1;
                volumeBar.setLeftSide(isVolumeBar);
                volumeBar.setOffset(0f, 0f);
                volumeBar.setVisibility(View.VISIBLE);
                View view = null;
                if (!isVolumeBar)
                {
                    // The right menu is rebuilt only when the requested mode differs from the
                    // attached variant, which the tag identifies. A repeated show in the same mode
                    // reuses the existing views, marker position included.
                    String tag = (String) rightMenu.getTag();
                    if (menuMode == 2 && !"bravoro_sbrc_menu_normal_right_menu".equals(tag))
                    {
                        container.removeView(rightMenu);
                        rightMenu = createRightMenu();

                        // The normal menu has no marker, so the reference is dropped and the
                        // highlight step below is skipped.
                        selectionView = null;
                    }
                    else if (menuMode == 3 && !"bravoro_sbrc_menu_resolution_right_menu".equals(tag))
                    {
                        container.removeView(rightMenu);
                        FrameLayout resolutionMenu = new FrameLayout(context);
                        String pkg = context.getPackageName();
                        Resources res = context.getResources();

                        // Built by the same pattern as createRightMenu but with five unfocused
                        // definition buttons in an arc, at the same margins as the focused labels
                        // the constructor added, plus a selection marker.
                        resolutionMenu.setAlpha(0.0f);
                        {
                            View backgroundView = new View(context);
                            int resolutionMenuBackground =
                                res
                                    .getIdentifier("bravoro_sbrc_menu_right_menu_background_image",
                                                   "drawable", pkg);
                            backgroundView.setBackgroundResource(resolutionMenuBackground);
                            resolutionMenu.addView(backgroundView,
                                                   FrameLayout.LayoutParams.MATCH_PARENT,
                                                   FrameLayout.LayoutParams.MATCH_PARENT);
                        }

                        {
                            View arcView = new View(context);
                            int rightMenuArcResourceId =
                                res.getIdentifier("bravoro_sbrc_menu_right_menu_arc", "drawable",
                                                  pkg);
                            arcView.setBackgroundResource(rightMenuArcResourceId);
                            FrameLayout.LayoutParams arcParams =
                                new FrameLayout.LayoutParams(this.unit * 28, this.unit * 360);
                            arcParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                            arcParams.rightMargin = this.unit * 73;
                            resolutionMenu.addView(arcView, arcParams);
                        }

                        {
                            int blankButtonResourceId =
                                res.getIdentifier("bravoro_sbrc_menu_blank_button_unfocused",
                                                  "drawable", pkg);
                            blueDefinitionView = new TextView(context);
                            blueDefinitionView.setBackgroundResource(blankButtonResourceId);
                            int blueTitleResId =
                                res.getIdentifier("blue_definition", "string", pkg);
                            blueDefinitionView.setText(blueTitleResId);
                            blueDefinitionView.setTextSize(baseSize * textScale);
                            blueDefinitionView.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams buttonParams =
                                new FrameLayout.LayoutParams(
                                    unit * 34,
                                    unit * 34);
                            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                            buttonParams.rightMargin = unit * 60;
                            buttonParams.bottomMargin = unit * 150;
                            resolutionMenu.addView(blueDefinitionView, buttonParams);
                        }

                        {
                            int blankButtonResourceId =
                                res.getIdentifier("bravoro_sbrc_menu_blank_button_unfocused",
                                                  "drawable", pkg);
                            superDefinitionView = new TextView(context);
                            superDefinitionView.setBackgroundResource(blankButtonResourceId);
                            int superTitleResId =
                                res.getIdentifier("super_definition", "string", pkg);
                            superDefinitionView.setText(superTitleResId);
                            superDefinitionView.setTextSize(baseSize * textScale);
                            superDefinitionView.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams buttonParams =
                                new FrameLayout.LayoutParams(
                                    unit * 34,
                                    unit * 34);
                            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                            buttonParams.rightMargin = unit * 80;
                            buttonParams.bottomMargin = unit * 75;
                            resolutionMenu.addView(superDefinitionView, buttonParams);
                        }

                        {
                            int blankButtonResourceId =
                                res.getIdentifier("bravoro_sbrc_menu_blank_button_unfocused",
                                                  "drawable", pkg);
                            highDefinitionView = new TextView(context);
                            highDefinitionView.setBackgroundResource(blankButtonResourceId);
                            int highTitleResId =
                                res.getIdentifier("high_definition", "string", pkg);
                            highDefinitionView.setText(highTitleResId);
                            highDefinitionView.setTextSize(baseSize * textScale);
                            highDefinitionView.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams buttonParams =
                                new FrameLayout.LayoutParams(
                                    unit * 34,
                                    unit * 34);
                            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                            buttonParams.rightMargin = unit * 85;
                            resolutionMenu.addView(highDefinitionView, buttonParams);
                        }

                        {
                            int blankButtonResourceId =
                                res.getIdentifier("bravoro_sbrc_menu_blank_button_unfocused",
                                                  "drawable", pkg);
                            standardDefinitionView = new TextView(context);
                            standardDefinitionView.setBackgroundResource(blankButtonResourceId);
                            int standardTitleResId =
                                res.getIdentifier("standard_definition", "string", pkg);
                            standardDefinitionView.setText(standardTitleResId);
                            standardDefinitionView.setTextSize(baseSize * textScale);
                            standardDefinitionView.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams buttonParams =
                                new FrameLayout.LayoutParams(
                                    unit * 34,
                                    unit * 34);
                            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                            buttonParams.rightMargin = unit * 80;
                            buttonParams.topMargin = unit * 75;
                            resolutionMenu.addView(standardDefinitionView, buttonParams);
                        }
                        {
                            int blankButtonResourceId =
                                res.getIdentifier("bravoro_sbrc_menu_blank_button_unfocused",
                                                  "drawable", pkg);
                            fluentDefinitionView = new TextView(context);
                            fluentDefinitionView.setBackgroundResource(blankButtonResourceId);
                            int fluentTitleResId =
                                res.getIdentifier("fluent_definition", "string", pkg);
                            fluentDefinitionView.setText(fluentTitleResId);
                            fluentDefinitionView.setTextSize(baseSize * textScale);
                            fluentDefinitionView.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams buttonParams =
                                new FrameLayout.LayoutParams(
                                    unit * 34,
                                    unit * 34);
                            buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                            buttonParams.rightMargin = unit * 60;
                            buttonParams.topMargin = unit * 150;
                            resolutionMenu.addView(fluentDefinitionView, buttonParams);
                        }
                        {
                            // A 12×9-unit marker that starts 10 units above the centred high
                            // definition button. The highlight step below moves it next to
                            // whichever definition show named.
                            View v = new View(context);
                            int selectedResId =
                                res.getIdentifier("bravoro_sbrc_menu_selected", "drawable", pkg);
                            v.setBackgroundResource(selectedResId);
                            FrameLayout.LayoutParams selectedParams =
                                new FrameLayout.LayoutParams(
                                    unit * 12,
                                    unit * 9);

                            selectedParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                            selectedParams.rightMargin = unit * 85;
                            selectedParams.bottomMargin = unit * 10;
                            resolutionMenu.addView(v, selectedParams);
                            selectionView = v;
                        }

                        FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(unit * 269,
                                                         FrameLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.RIGHT | Gravity.FILL_VERTICAL;
                        // Inserted at index 0 like the normal menu, so the focused labels added by
                        // the constructor still draw over its buttons.
                        container.addView(resolutionMenu, 0 /* index */, layoutParams);
                        resolutionMenu.setTag("bravoro_sbrc_menu_resolution_right_menu");

                        rightMenu = resolutionMenu;
                    }
                    // Level 1 hides everything except high definition, level 3 adds super and
                    // standard, and level 5 shows all five. Any other level leaves the visibility
                    // as the last level set it.
                    if (resolutionLevel == 1)
                    {
                        superDefinitionView.setVisibility(View.GONE);
                        standardDefinitionView.setVisibility(View.GONE);
                        fluentDefinitionView.setVisibility(View.GONE);
                        blueDefinitionView.setVisibility(View.GONE);
                    }
                    else if (resolutionLevel == 3)
                    {
                        superDefinitionView.setVisibility(View.VISIBLE);
                        standardDefinitionView.setVisibility(View.VISIBLE);
                        fluentDefinitionView.setVisibility(View.GONE);
                        blueDefinitionView.setVisibility(View.GONE);
                    }
                    else if (resolutionLevel == 5)
                    {
                        superDefinitionView.setVisibility(View.VISIBLE);
                        standardDefinitionView.setVisibility(View.VISIBLE);
                        fluentDefinitionView.setVisibility(View.VISIBLE);
                        blueDefinitionView.setVisibility(View.VISIBLE);
                    }
                    view = rightMenu;
                }
                else
                {
                    view = leftMenu;
                }

                // A 50 ms fade-in from alpha 0. kUpdate later fades the same menus back out, since
                // alpha alone keeps them hidden between uses.
                ObjectAnimator animator =
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1.0f);
                animator.setDuration(50);
                animator.start();
                // The marker is placed only when show named a type and a resolution menu is
                // attached.
                if (highlight != null && selectionView != null)
                {
                    FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) selectionView.getLayoutParams();

                    // Each case puts the marker 10 units above its button's centre. For example,
                    // super's button has bottomMargin 75, so the marker gets 85; standard's has
                    // topMargin 75, so the marker gets 65. Types with no case keep the previous
                    // margins.
                    switch (highlight)
                    {
                        case kFluentDefinition:
                            params.rightMargin = unit * 60;
                            params.topMargin = unit * 140;
                            params.bottomMargin = 0;
                            break;
                        case kHighDefinition:
                            params.rightMargin = unit * 85;
                            params.bottomMargin = unit * 10;
                            params.topMargin = 0;
                            break;
                        case kSuperDefinition:
                            params.rightMargin = unit * 80;
                            params.bottomMargin = unit * 85;
                            params.topMargin = 0;
                            break;
                        case kStandardDefinition:
                            params.rightMargin = unit * 80;
                            params.topMargin = unit * 65;
                            params.bottomMargin = 0;
                            break;
                        case kBlueDefinition:
                            params.rightMargin = unit * 60;
                            params.bottomMargin = unit * 160;
                            params.topMargin = 0;
                            break;
                    }

                    selectionView.setLayoutParams(params);
                    selectionView.bringToFront();
                }
                break;
            }
            // Handles the close posted by consumeSelection. Both menus fade to transparent over
            // 100 ms, the volume bar hides at once, and each visible overlay runs the fadeOut
            // animation.
            case kUpdate:
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(leftMenu, View.ALPHA, 0f);
                animator.setDuration(100);
                animator.start();

                animator = ObjectAnimator.ofFloat(rightMenu, View.ALPHA, 0f);
                animator.setDuration(100);
                animator.start();

                // The volume bar is hidden outright rather than faded, so it disappears before the
                // menus finish fading.
                volumeBar.setVisibility(View.GONE);
                fadeOut(backFocused);
                fadeOut(homeFocused);
                fadeOut(menuFocused);
                fadeOut(volumeFocused);
                fadeOut(superDefinitionLabel);
                fadeOut(highDefinitionLabel);
                fadeOut(standardDefinitionLabel);
                fadeOut(blueDefinitionLabel);
                fadeOut(fluentDefinitionLabel);
                break;
            }
            // Moves the volume bar to the latest scaled drag offset stored by updateSelection.
            case kUpdateVolumeBar:
            {
                volumeBar.setOffset(touchX, touchY);
                break;
            }
            // Makes the overlay for the current target visible and hides the others, so at most
            // one overlay shows at a time and kNone hides them all.
            case kUpdateFocus:
            {
                DefinitionType selected = this.selected;
                backFocused.setVisibility(selected == DefinitionType.kBack ? View.VISIBLE
                    : View.GONE);
                homeFocused.setVisibility(selected == DefinitionType.kHome ? View.VISIBLE
                    : View.GONE);
                volumeFocused.setVisibility(selected == DefinitionType.kVolume ? View.VISIBLE
                    : View.GONE);
                menuFocused.setVisibility(selected == DefinitionType.kMenu ? View.VISIBLE
                    : View.GONE);

                highDefinitionLabel.setVisibility(selected == DefinitionType.kHighDefinition ?
                    View.VISIBLE : View.GONE);
                standardDefinitionLabel
                    .setVisibility(selected == DefinitionType.kStandardDefinition ? View.VISIBLE
                        : View.GONE);
                superDefinitionLabel
                    .setVisibility(selected == DefinitionType.kSuperDefinition ? View.VISIBLE
                        : View.GONE);
                blueDefinitionLabel.setVisibility(selected == DefinitionType.kBlueDefinition ?
                    View.VISIBLE
                    : View.GONE);
                fluentDefinitionLabel
                    .setVisibility(selected == DefinitionType.kFluentDefinition ? View.VISIBLE
                        : View.GONE);


                // While a target is focused, the volume bar goes INVISIBLE, keeping its layout
                // space, and returns when the drag leaves every target.
                if (this.selected != DefinitionType.kNone)
                {
                    volumeBar.setVisibility(View.INVISIBLE);
                }
                else
                {
                    volumeBar.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Cancels any pending dismissal, then syncs the bar with applyVolume(0), which also
            // sets barLevel on first use. The bar and shadow are shown and dismissed after 2000 ms
            // unless more volume activity cancels that.
            case kVolumeUpdate:
            {
                removeMessages(kVolumeDismiss);
                applyVolume(0);
                soundLayout.setVisibility(View.VISIBLE);
                soundShadow.setVisibility(View.VISIBLE);
                sendMessageDelayed(obtainMessage(kVolumeDismiss), kGestureVolumeDismissDelay);
                break;
            }
            case kVolumeAdjust:
            {
                applyVolume(msg.arg1);
                break;
            }
            // Hides the bar and shadow, then notifies the stored listener once and clears it, so a
            // later dismissal without a new setDismissListener notifies nobody.
            case kVolumeDismiss:
            {
                soundLayout.setVisibility(View.GONE);
                soundShadow.setVisibility(View.GONE);
                if (dismissListener != null)
                {
                    dismissListener.register();
                    dismissListener = null;
                }
                break;
            }
        }
    }
}
