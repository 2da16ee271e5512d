/*
 * Runs a simulated scan over a grid of 120 image views and marks a few randomly chosen slots as
 * inactive or low. onCreateView binds the views into slots in a fixed order, reads three flags
 * from shared preferences and draws 13 random slot positions. An accepted click on the calibrate
 * button locks out further clicks through busy, requests an interstitial ad, stores the
 * calibrating flag and calls animateNext. Each bounce animation gets a new StepListener, whose end
 * callback marks the slot, advances currentIndex and calls animateNext again, so the walk is a
 * chain of animations rather than a loop. startFixing animates the slot named by slotSequence at
 * sequenceIndex and hands the end of that animation to FixAnimationListener. The listener classes
 * share state by reading and writing this fragment's package and public fields directly.
 */
package com.dalrivio.repair;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.battery.repair.pro.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dialogs.ExtraDialog;
import dialogs.FixFinishDialog;
import dialogs.NoErrorsDialog;
import dialogs.ResultDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The fragment is its own click listener: onCreateView registers it on the calibrate button, and
 * onClick acts only on that button's id.
 */
public final class CalibrationFragment extends Fragment implements View.OnClickListener {
    /**
     * Loaded from key3 in onCreateView. Because it is static, one value is shared by every
     * instance of this fragment class.
     */
    public static boolean calibrated;
    Button calibrateButton;
    /**
     * Set in onCreateView. onClick writes through it, which works because the button only exists
     * once the view has been created.
     */
    SharedPreferences prefs;
    /**
     * Replaced with a new ad object on every accepted click. Its listener is given this fragment.
     */
    InterstitialAd interstitialAd;
    /**
     * Created and shown by StepListener when a walk ends while repaired is true.
     */
    NoErrorsDialog finalDialog = null;
    /**
     * Cleared by onClick before a walk starts and set by StepListener once currentIndex passes
     * 119. While it is false, each animation end schedules the next slot.
     */
    public boolean finished;
    /**
     * Filled in onCreateView with 120 views in id order i1 to i120, so list position 0 holds i1
     * and position 119 holds i120.
     */
    public List<ImageView> slots = new ArrayList<>();
    /**
     * Position in slots of the slot being animated. onClick resets it to 0, and StepListener adds
     * one after each slot.
     */
    public int currentIndex = 0;
    /**
     * Percentage of slots already walked, computed by StepListener. For example, after 60 of 120
     * slots it is 60 / 120 * 100 = 50.0, and the button shows [50%].
     */
    public double progress = 0.0;
    public boolean pending;
    /**
     * The starting values 2 and 27 in this group and the next are overwritten by randomIndex in
     * onCreateView before any walk can start.
     */
    int inactiveSlot1 = 2;
    int inactiveSlot2 = 2;
    int inactiveSlot3 = 2;
    int inactiveSlot4 = 2;
    int inactiveSlot5 = 2;
    int lowSlot1 = 27;
    int lowSlot2 = 27;
    int lowSlot3 = 27;
    int lowSlot4 = 27;
    int lowSlot5 = 27;
    int lowSlot6 = 27;
    int lowSlot7 = 27;
    int lowSlot8 = 27;
    /**
     * Position in slotSequence used by startFixing. This class reads it but does not change it.
     */
    int sequenceIndex = 0;
    /**
     * Holds the five inactiveSlot values followed by the eight lowSlot values, 13 entries in all. The
     * entries are boxed Integers.
     */
    List<Integer> slotSequence = new ArrayList<>();
    /**
     * Loaded from key1. When true, StepListener marks every slot healthy and shows NoErrorsDialog
     * instead of ResultDialog.
     */
    boolean repaired = false;
    /**
     * Only read in this class: if it is true when the fragment resumes, the finish dialog is shown
     * and the grid is reset.
     */
    public boolean showResult = false;
    /**
     * Set on an accepted click and cleared when the run ends: on the repaired path in StepListener,
     * by the result dialog's cancel (FinishListener) or at the end of the fix (FixAnimationListener).
     * Until it is cleared, further clicks do nothing.
     */
    public boolean busy = false;
    private boolean started = false;
    private int count = 0;
    /**
     * Mirrors the key2 preference. It decides which of the two layouts onCreateView shows.
     */
    private boolean calibrating = false;
    /**
     * Created by StepListener at the end of a walk while repaired is false. StepListener also
     * attaches FixListener and FinishListener to it.
     */
    ResultDialog calibrationDialog = null;
    private ExtraDialog extraDialog = null;
    private FixFinishDialog completionDialog = null;
    /**
     * Shown while a walk is running or stored as running. firstLayout is shown otherwise, and the
     * code always switches the two together.
     */
    private LinearLayout counterLayout;
    private LinearLayout firstLayout;
    private ImageView slot1;
    private ImageView slot2;
    private ImageView slot3;
    private ImageView slot4;
    private ImageView slot5;
    private ImageView slot6;
    private ImageView slot7;
    private ImageView slot8;
    private ImageView slot9;
    private ImageView slot10;
    private ImageView slot11;
    private ImageView slot12;
    private ImageView slot13;
    private ImageView slot14;
    private ImageView slot15;
    private ImageView slot16;
    private ImageView slot17;
    private ImageView slot18;
    private ImageView slot19;
    private ImageView slot20;
    private ImageView slot21;
    private ImageView slot22;
    private ImageView slot23;
    private ImageView slot24;
    private ImageView slot25;
    private ImageView slot26;
    private ImageView slot27;
    private ImageView slot28;
    private ImageView slot29;
    private ImageView slot30;
    private ImageView slot31;
    private ImageView slot32;
    private ImageView slot33;
    private ImageView slot34;
    private ImageView slot35;
    private ImageView slot36;
    private ImageView slot37;
    private ImageView slot38;
    private ImageView slot39;
    private ImageView slot40;
    private ImageView slot41;
    private ImageView slot42;
    private ImageView slot43;
    private ImageView slot44;
    private ImageView slot45;
    private ImageView slot46;
    private ImageView slot47;
    private ImageView slot48;
    private ImageView slot49;
    private ImageView slot50;
    private ImageView slot51;
    private ImageView slot52;
    private ImageView slot53;
    private ImageView slot54;
    private ImageView slot55;
    private ImageView slot56;
    private ImageView slot57;
    private ImageView slot58;
    private ImageView slot59;
    private ImageView slot60;
    private ImageView slot61;
    private ImageView slot62;
    private ImageView slot63;
    private ImageView slot64;
    private ImageView slot65;
    private ImageView slot66;
    private ImageView slot67;
    private ImageView slot68;
    private ImageView slot69;
    private ImageView slot70;
    private ImageView slot71;
    private ImageView slot72;
    private ImageView slot73;
    private ImageView slot74;
    private ImageView slot75;
    private ImageView slot76;
    private ImageView slot77;
    private ImageView slot78;
    private ImageView slot79;
    private ImageView slot80;
    private ImageView slot81;
    private ImageView slot82;
    private ImageView slot83;
    private ImageView slot84;
    private ImageView slot85;
    private ImageView slot86;
    private ImageView slot87;
    private ImageView slot88;
    private ImageView slot89;
    private ImageView slot90;
    private ImageView slot91;
    private ImageView slot92;
    private ImageView slot93;
    private ImageView slot94;
    private ImageView slot95;
    private ImageView slot96;
    private ImageView slot97;
    private ImageView slot98;
    private ImageView slot99;
    private ImageView slot100;
    private ImageView slot101;
    private ImageView slot102;
    private ImageView slot103;
    private ImageView slot104;
    private ImageView slot105;
    private ImageView slot106;
    private ImageView slot107;
    private ImageView slot108;
    private ImageView slot109;
    private ImageView slot110;
    private ImageView slot111;
    private ImageView slot112;
    private ImageView slot113;
    private ImageView slot114;
    private ImageView slot115;
    private ImageView slot116;
    private ImageView slot117;
    private ImageView slot118;
    private ImageView slot119;
    private ImageView slot120;

    /**
     * nextInt(118) returns 0 to 117, so the result lies in 1 to 118. For example, a draw of 0
     * gives 1 and a draw of 117 gives 118. Slot positions 0 and 119 are never returned. Each call
     * builds its own Random.
     */
    private static int randomIndex() {
        Random r = new Random();
        return r.nextInt(118) + 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Ids other than buttonCalibrate fall through the switch with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonCalibrate:
                // busy is set before any other work. A second tap during the walk or while a
                // result dialog is open is then ignored.
                if (!busy) {
                    busy = true;
                    // A new ad is built and its load is requested on every accepted click. Nothing
                    // in this method shows it; the load outcome goes to InterstitialAdListener.
                    interstitialAd = new InterstitialAd(this.getContext());
                    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    interstitialAd.setAdListener(new InterstitialAdListener(this));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    interstitialAd.loadAd(adRequest);
                    calibrating = true;
                    // apply writes key2 in the background. onCreateView reads it back, so a view
                    // created again while this is true opens on the counter layout.
                    prefs.edit().putBoolean("key2", calibrating).apply();
                    firstLayout.setVisibility(View.INVISIBLE);
                    counterLayout.setVisibility(View.VISIBLE);
                    // The walk restarts from the first slot on every accepted click. finished must
                    // be false before animateNext, because StepListener only schedules the next
                    // step while it is false.
                    currentIndex = 0;
                    finished = false;
                    animateNext();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain buttonCalibrate, counterlayout, firstlayout and i1 to i120.
        // findViewById returns null for any id it cannot find, and the first use of that view
        // would then fail.
        View rootView = inflater.inflate(R.layout.save_layout, container, false);

        calibrateButton = (Button) rootView.findViewById(R.id.buttonCalibrate);
        calibrateButton.setOnClickListener(this);

        counterLayout = (LinearLayout) rootView.findViewById(R.id.counterlayout);

        firstLayout = (LinearLayout) rootView.findViewById(R.id.firstlayout);

        // slotN is bound to id iN, so the number in a view's id is one more than its position in
        // slots.
        slot1 = (ImageView) rootView.findViewById(R.id.i1);
        slot2 = (ImageView) rootView.findViewById(R.id.i2);
        slot3 = (ImageView) rootView.findViewById(R.id.i3);
        slot4 = (ImageView) rootView.findViewById(R.id.i4);
        slot5 = (ImageView) rootView.findViewById(R.id.i5);
        slot6 = (ImageView) rootView.findViewById(R.id.i6);
        slot7 = (ImageView) rootView.findViewById(R.id.i7);
        slot8 = (ImageView) rootView.findViewById(R.id.i8);
        slot9 = (ImageView) rootView.findViewById(R.id.i9);
        slot10 = (ImageView) rootView.findViewById(R.id.i10);
        slot11 = (ImageView) rootView.findViewById(R.id.i11);
        slot12 = (ImageView) rootView.findViewById(R.id.i12);
        slot13 = (ImageView) rootView.findViewById(R.id.i13);
        slot14 = (ImageView) rootView.findViewById(R.id.i14);
        slot15 = (ImageView) rootView.findViewById(R.id.i15);
        slot16 = (ImageView) rootView.findViewById(R.id.i16);
        slot17 = (ImageView) rootView.findViewById(R.id.i17);
        slot18 = (ImageView) rootView.findViewById(R.id.i18);
        slot19 = (ImageView) rootView.findViewById(R.id.i19);
        slot20 = (ImageView) rootView.findViewById(R.id.i20);
        slot21 = (ImageView) rootView.findViewById(R.id.i21);
        slot22 = (ImageView) rootView.findViewById(R.id.i22);
        slot23 = (ImageView) rootView.findViewById(R.id.i23);
        slot24 = (ImageView) rootView.findViewById(R.id.i24);
        slot25 = (ImageView) rootView.findViewById(R.id.i25);
        slot26 = (ImageView) rootView.findViewById(R.id.i26);
        slot27 = (ImageView) rootView.findViewById(R.id.i27);
        slot28 = (ImageView) rootView.findViewById(R.id.i28);
        slot29 = (ImageView) rootView.findViewById(R.id.i29);
        slot30 = (ImageView) rootView.findViewById(R.id.i30);
        slot31 = (ImageView) rootView.findViewById(R.id.i31);
        slot32 = (ImageView) rootView.findViewById(R.id.i32);
        slot33 = (ImageView) rootView.findViewById(R.id.i33);
        slot34 = (ImageView) rootView.findViewById(R.id.i34);
        slot35 = (ImageView) rootView.findViewById(R.id.i35);
        slot36 = (ImageView) rootView.findViewById(R.id.i36);
        slot37 = (ImageView) rootView.findViewById(R.id.i37);
        slot38 = (ImageView) rootView.findViewById(R.id.i38);
        slot39 = (ImageView) rootView.findViewById(R.id.i39);
        slot40 = (ImageView) rootView.findViewById(R.id.i40);
        slot41 = (ImageView) rootView.findViewById(R.id.i41);
        slot42 = (ImageView) rootView.findViewById(R.id.i42);
        slot43 = (ImageView) rootView.findViewById(R.id.i43);
        slot44 = (ImageView) rootView.findViewById(R.id.i44);
        slot45 = (ImageView) rootView.findViewById(R.id.i45);
        slot46 = (ImageView) rootView.findViewById(R.id.i46);
        slot47 = (ImageView) rootView.findViewById(R.id.i47);
        slot48 = (ImageView) rootView.findViewById(R.id.i48);
        slot49 = (ImageView) rootView.findViewById(R.id.i49);
        slot50 = (ImageView) rootView.findViewById(R.id.i50);
        slot51 = (ImageView) rootView.findViewById(R.id.i51);
        slot52 = (ImageView) rootView.findViewById(R.id.i52);
        slot53 = (ImageView) rootView.findViewById(R.id.i53);
        slot54 = (ImageView) rootView.findViewById(R.id.i54);
        slot55 = (ImageView) rootView.findViewById(R.id.i55);
        slot56 = (ImageView) rootView.findViewById(R.id.i56);
        slot57 = (ImageView) rootView.findViewById(R.id.i57);
        slot58 = (ImageView) rootView.findViewById(R.id.i58);
        slot59 = (ImageView) rootView.findViewById(R.id.i59);
        slot60 = (ImageView) rootView.findViewById(R.id.i60);
        slot61 = (ImageView) rootView.findViewById(R.id.i61);
        slot62 = (ImageView) rootView.findViewById(R.id.i62);
        slot63 = (ImageView) rootView.findViewById(R.id.i63);
        slot64 = (ImageView) rootView.findViewById(R.id.i64);
        slot65 = (ImageView) rootView.findViewById(R.id.i65);
        slot66 = (ImageView) rootView.findViewById(R.id.i66);
        slot67 = (ImageView) rootView.findViewById(R.id.i67);
        slot68 = (ImageView) rootView.findViewById(R.id.i68);
        slot69 = (ImageView) rootView.findViewById(R.id.i69);
        slot70 = (ImageView) rootView.findViewById(R.id.i70);
        slot71 = (ImageView) rootView.findViewById(R.id.i71);
        slot72 = (ImageView) rootView.findViewById(R.id.i72);
        slot73 = (ImageView) rootView.findViewById(R.id.i73);
        slot74 = (ImageView) rootView.findViewById(R.id.i74);
        slot75 = (ImageView) rootView.findViewById(R.id.i75);
        slot76 = (ImageView) rootView.findViewById(R.id.i76);
        slot77 = (ImageView) rootView.findViewById(R.id.i77);
        slot78 = (ImageView) rootView.findViewById(R.id.i78);
        slot79 = (ImageView) rootView.findViewById(R.id.i79);
        slot80 = (ImageView) rootView.findViewById(R.id.i80);
        slot81 = (ImageView) rootView.findViewById(R.id.i81);
        slot82 = (ImageView) rootView.findViewById(R.id.i82);
        slot83 = (ImageView) rootView.findViewById(R.id.i83);
        slot84 = (ImageView) rootView.findViewById(R.id.i84);
        slot85 = (ImageView) rootView.findViewById(R.id.i85);
        slot86 = (ImageView) rootView.findViewById(R.id.i86);
        slot87 = (ImageView) rootView.findViewById(R.id.i87);
        slot88 = (ImageView) rootView.findViewById(R.id.i88);
        slot89 = (ImageView) rootView.findViewById(R.id.i89);
        slot90 = (ImageView) rootView.findViewById(R.id.i90);
        slot91 = (ImageView) rootView.findViewById(R.id.i91);
        slot92 = (ImageView) rootView.findViewById(R.id.i92);
        slot93 = (ImageView) rootView.findViewById(R.id.i93);
        slot94 = (ImageView) rootView.findViewById(R.id.i94);
        slot95 = (ImageView) rootView.findViewById(R.id.i95);
        slot96 = (ImageView) rootView.findViewById(R.id.i96);
        slot97 = (ImageView) rootView.findViewById(R.id.i97);
        slot98 = (ImageView) rootView.findViewById(R.id.i98);
        slot99 = (ImageView) rootView.findViewById(R.id.i99);
        slot100 = (ImageView) rootView.findViewById(R.id.i100);
        slot101 = (ImageView) rootView.findViewById(R.id.i101);
        slot102 = (ImageView) rootView.findViewById(R.id.i102);
        slot103 = (ImageView) rootView.findViewById(R.id.i103);
        slot104 = (ImageView) rootView.findViewById(R.id.i104);
        slot105 = (ImageView) rootView.findViewById(R.id.i105);
        slot106 = (ImageView) rootView.findViewById(R.id.i106);
        slot107 = (ImageView) rootView.findViewById(R.id.i107);
        slot108 = (ImageView) rootView.findViewById(R.id.i108);
        slot109 = (ImageView) rootView.findViewById(R.id.i109);
        slot110 = (ImageView) rootView.findViewById(R.id.i110);
        slot111 = (ImageView) rootView.findViewById(R.id.i111);
        slot112 = (ImageView) rootView.findViewById(R.id.i112);
        slot113 = (ImageView) rootView.findViewById(R.id.i113);
        slot114 = (ImageView) rootView.findViewById(R.id.i114);
        slot115 = (ImageView) rootView.findViewById(R.id.i115);
        slot116 = (ImageView) rootView.findViewById(R.id.i116);
        slot117 = (ImageView) rootView.findViewById(R.id.i117);
        slot118 = (ImageView) rootView.findViewById(R.id.i118);
        slot119 = (ImageView) rootView.findViewById(R.id.i119);
        slot120 = (ImageView) rootView.findViewById(R.id.i120);

        // Insertion order defines the index-to-slot mapping used everywhere else. Adding, removing
        // or reordering entries shifts every marked index and breaks the 119 bound in
        // StepListener. A recreated view replaces the views of the one before.
        slots.clear();
        slots.add(slot1);
        slots.add(slot2);
        slots.add(slot3);
        slots.add(slot4);
        slots.add(slot5);
        slots.add(slot6);
        slots.add(slot7);
        slots.add(slot8);
        slots.add(slot9);
        slots.add(slot10);
        slots.add(slot11);
        slots.add(slot12);
        slots.add(slot13);
        slots.add(slot14);
        slots.add(slot15);
        slots.add(slot16);
        slots.add(slot17);
        slots.add(slot18);
        slots.add(slot19);
        slots.add(slot20);
        slots.add(slot21);
        slots.add(slot22);
        slots.add(slot23);
        slots.add(slot24);
        slots.add(slot25);
        slots.add(slot26);
        slots.add(slot27);
        slots.add(slot28);
        slots.add(slot29);
        slots.add(slot30);
        slots.add(slot31);
        slots.add(slot32);
        slots.add(slot33);
        slots.add(slot34);
        slots.add(slot35);
        slots.add(slot36);
        slots.add(slot37);
        slots.add(slot38);
        slots.add(slot39);
        slots.add(slot40);
        slots.add(slot41);
        slots.add(slot42);
        slots.add(slot43);
        slots.add(slot44);
        slots.add(slot45);
        slots.add(slot46);
        slots.add(slot47);
        slots.add(slot48);
        slots.add(slot49);
        slots.add(slot50);
        slots.add(slot51);
        slots.add(slot52);
        slots.add(slot53);
        slots.add(slot54);
        slots.add(slot55);
        slots.add(slot56);
        slots.add(slot57);
        slots.add(slot58);
        slots.add(slot59);
        slots.add(slot60);
        slots.add(slot61);
        slots.add(slot62);
        slots.add(slot63);
        slots.add(slot64);
        slots.add(slot65);
        slots.add(slot66);
        slots.add(slot67);
        slots.add(slot68);
        slots.add(slot69);
        slots.add(slot70);
        slots.add(slot71);
        slots.add(slot72);
        slots.add(slot73);
        slots.add(slot74);
        slots.add(slot75);
        slots.add(slot76);
        slots.add(slot77);
        slots.add(slot78);
        slots.add(slot79);
        slots.add(slot80);
        slots.add(slot81);
        slots.add(slot82);
        slots.add(slot83);
        slots.add(slot84);
        slots.add(slot85);
        slots.add(slot86);
        slots.add(slot87);
        slots.add(slot88);
        slots.add(slot89);
        slots.add(slot90);
        slots.add(slot91);
        slots.add(slot92);
        slots.add(slot93);
        slots.add(slot94);
        slots.add(slot95);
        slots.add(slot96);
        slots.add(slot97);
        slots.add(slot98);
        slots.add(slot99);
        slots.add(slot100);
        slots.add(slot101);
        slots.add(slot102);
        slots.add(slot103);
        slots.add(slot104);
        slots.add(slot105);
        slots.add(slot106);
        slots.add(slot107);
        slots.add(slot108);
        slots.add(slot109);
        slots.add(slot110);
        slots.add(slot111);
        slots.add(slot112);
        slots.add(slot113);
        slots.add(slot114);
        slots.add(slot115);
        slots.add(slot116);
        slots.add(slot117);
        slots.add(slot118);
        slots.add(slot119);
        slots.add(slot120);

        // Every flag used here lives in this one private preferences file. The three reads below
        // default to false when a key has never been written.
        prefs = this.getContext().getSharedPreferences("com.dalrivio.repair", Context.MODE_PRIVATE);
        repaired = prefs.getBoolean("key1", false);
        calibrated = prefs.getBoolean("key3", false);
        calibrating = prefs.getBoolean("key2", false);

        // All 13 picks are drawn on their own and again on each view creation. Values can repeat,
        // and a recreated view gets new marks.
        inactiveSlot1 = randomIndex();
        inactiveSlot2 = randomIndex();
        inactiveSlot3 = randomIndex();
        inactiveSlot4 = randomIndex();
        inactiveSlot5 = randomIndex();
        lowSlot1 = randomIndex();
        lowSlot2 = randomIndex();
        lowSlot3 = randomIndex();
        lowSlot4 = randomIndex();
        lowSlot5 = randomIndex();
        lowSlot6 = randomIndex();
        lowSlot7 = randomIndex();
        lowSlot8 = randomIndex();

        // The order matters to startFixing: sequenceIndex 0 to 4 are the inactive picks and 5 to 12
        // the low picks. Duplicate values stay in as separate entries. The picks of an earlier view
        // are dropped.
        slotSequence.clear();
        slotSequence.add(inactiveSlot1);
        slotSequence.add(inactiveSlot2);
        slotSequence.add(inactiveSlot3);
        slotSequence.add(inactiveSlot4);
        slotSequence.add(inactiveSlot5);
        slotSequence.add(lowSlot1);
        slotSequence.add(lowSlot2);
        slotSequence.add(lowSlot3);
        slotSequence.add(lowSlot4);
        slotSequence.add(lowSlot5);
        slotSequence.add(lowSlot6);
        slotSequence.add(lowSlot7);
        slotSequence.add(lowSlot8);

        // Restores the layout that matches the stored calibrating flag, without resuming any walk.
        if (!calibrating) {
            firstLayout.setVisibility(View.VISIBLE);
            counterLayout.setVisibility(View.INVISIBLE);
        } else {
            firstLayout.setVisibility(View.INVISIBLE);
            counterLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // The dialog is not cancelable, so it stays until its own controls close it.
        if (showResult) {
            completionDialog = new FixFinishDialog();
            completionDialog.setCancelable(false);
            completionDialog.show(getFragmentManager(), "dialogue finale");
            // Resets every slot to the neutral image, so no marks from an earlier walk remain
            // visible.
            for (ImageView slot : slots) {
                slot.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.neutral));
            }
        }
        // super.onResume runs after the dialog is shown, not before.
        super.onResume();
    }

    /**
     * Plays one 800 ms bounce on the current slot. StepListener shows the checking image when the
     * animation starts and the verdict image when it ends, then calls back here. A full walk of
     * 120 slots therefore takes at least 120 × 800 ms = 96 seconds.
     */
    final void animateNext() {
        YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn).withListener(new StepListener(this));
        composer.duration(800L);
        // currentIndex must lie in 0 to 119. StepListener's finished check keeps it in that range:
        // it stops the chain after the step that takes currentIndex to 120.
        composer.playOn(slots.get(currentIndex));
    }

    /**
     * Relabels the button and plays a 1000 ms bounce on one marked slot. sequenceIndex must lie in
     * 0 to 12, the positions in slotSequence. The value stored there is a slot position from 1 to
     * 118.
     */
    public final void startFixing() {
        calibrateButton.setText(R.string.fixing_problems);
        YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn).withListener(new FixAnimationListener(this));
        composer.duration(1000L);
        // The stored Integer is unboxed and used as an index into slots, not as a list position.
        composer.playOn(slots.get(slotSequence.get(sequenceIndex)));
    }
}
