/*
 * Runs a higher-or-lower guessing game. Two entries are drawn at random from three parallel string
 * arrays (term, hit count, image URL) and shown side by side. The player guesses whether the
 * challenger's hit count is higher or lower than the current entry's. Game state lives in the
 * TextViews themselves: the higher and lower handlers parse counts and scores back out of their
 * text, move the challenger into the current slot, score the guess, then draw a new challenger. A
 * wrong guess saves a new best score to the default SharedPreferences, resets the score and slides
 * in the game-over panel, while showCorrect and showInCorrect flash a result banner on a timer.
 */
package belrovex.higherlowergame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.storage.FirebaseStorage;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    Button higher;
    Button lower;
    Button again;
    FirebaseStorage storage;
    ImageView ad;
    ImageView imageView;
    ImageView imageView2;
    /**
     * Current term in quotes; with text5 (its raw hit count) and text8 (its URL) it forms the
     * current slot, whose picture is shown in imageView2.
     */
    TextView text3;
    TextView text5;
    /**
     * Challenger term in quotes; text6 holds its raw hit count and text7 its image URL, shown in
     * imageView. The higher and lower handlers read text6 and text7 before overwriting them with
     * the next challenger.
     */
    TextView text1;
    TextView text6;
    TextView text7;
    TextView text2;
    TextView text8;
    TextView text4;
    /**
     * Running score as plain digits and the only place the score is kept; onCreate never sets it,
     * so its initial text must already parse as an integer or the first click throws.
     */
    TextView text9;
    /**
     * Best score, loaded from the SCORE preference in onCreate and compared against on each wrong
     * guess.
     */
    TextView text10;
    /**
     * Comma-grouped copy of the current hit count held in text5.
     */
    TextView text11;
    TextView text12;
    TextView text13;
    TextView text14;
    /**
     * Copy of the score that a wrong guess does not reset, so the game-over panel can still show
     * the run's final score.
     */
    TextView text15;
    TextView text16;
    /**
     * Best score shown on the game-over panel, set from text10 on each wrong guess.
     */
    TextView text17;
    TextView higher1;
    TextView lower1;
    /**
     * Same view as again (both button4); this reference is only used to set the font.
     */
    TextView again1;
    ImageView imageView3;
    ImageView imageView4;
    /**
     * Result banner that showCorrect and showInCorrect slide in and out.
     */
    FrameLayout layout;
    /**
     * Game-over panel, made visible on a wrong guess and slid out by the again button.
     */
    FrameLayout layout2;

    int minteger = 0;

    /**
     * Shown on each wrong guess; its listener loads a new ad whenever one closes.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Plays the correct and incorrect sounds; released in onDestroy.
     */
    SoundPool mySound;
    /**
     * Created lazily by the first getImage1 or getImage2 call and shared by both image slots; shut
     * down in onDestroy.
     */
    Picasso picasso;


    public MainActivity(){
        storage = FirebaseStorage.getInstance();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window the superclass
        // sets up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android throws if it is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides the status and navigation bars; an edge swipe shows them
        // briefly before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        ;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.activity_main);

        int correctID;
        int incorrectID;

        // At most five sounds can play at once; the ID returned by each load is what play() takes
        // later.
        mySound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        correctID = mySound.load(this, R.raw.correct, 1);

        new SoundPool(5, AudioManager.STREAM_MUSIC, 0).release();
        incorrectID = mySound.load(this, R.raw.incorrect, 1);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        // An interstitial can be shown only once, so loading a new one on close keeps an ad ready
        // for the next wrong guess.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        MediaPlayer.create(this, R.raw.correct);
        MediaPlayer.create(this, R.raw.incorrect);

        imageView = findViewById(R.id.imageView);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);
        text1 = findViewById(R.id.textView);
        text6 = findViewById(R.id.textView6);
        text5 = findViewById(R.id.textView5);
        text3 = findViewById(R.id.textView3);
        text7 = findViewById(R.id.textView7);
        text8 = findViewById(R.id.textView8);
        text9 = findViewById(R.id.textView9);
        text10 = findViewById(R.id.textView10);
        text11 = findViewById(R.id.textView11);
        text2 = findViewById(R.id.textView2);
        text4 = findViewById(R.id.textView4);
        text12 = findViewById(R.id.textView12);
        text13 = findViewById(R.id.textView13);
        text14 = findViewById(R.id.textView14);
        text15 = findViewById(R.id.textView15);
        text16 = findViewById(R.id.textView16);
        text17 = findViewById(R.id.textView17);
        layout = findViewById(R.id.flayout);
        layout2 = findViewById(R.id.flayout2);
        // The same buttons are fetched again further down as higher and lower for their click
        // handlers; these references only receive the font.
        higher1 = findViewById(R.id.button);
        lower1 = findViewById(R.id.button2);
        again1 = findViewById(R.id.button4);

        again = findViewById(R.id.button4);
        text9 = findViewById(R.id.textView9);
        ad = findViewById(R.id.imageView6);

// Pick the two starting terms from the resource arrays
        String[] arrayTerms = getResources().getStringArray(R.array.terms);
        String[] arrayHits = getResources().getStringArray(R.array.hits);
        String[] arrayUrl = getResources().getStringArray(R.array.url);
        Random rand = new Random();
        // nextInt(length) gives an index from 0 to length-1, and that one index reads all three
        // arrays, so they must be the same length and in the same order. For example, index 7
        // picks term 7, hit count 7 and URL 7.
        int randomNumber = rand.nextInt(arrayTerms.length);
        String random = arrayTerms[randomNumber];
        text1.setText("\"" + random + "\"");
        String random2 = arrayHits[randomNumber];
        text6.setText(random2);
        String random3 = arrayUrl[randomNumber];
        text7.setText(random3);
        // Loads the challenger's picture into imageView; this first call also builds the shared
        // Picasso instance.
        getImage1(random3);

        String[] arrayTerms2 = getResources().getStringArray(R.array.terms);
        String[] arrayHits2 = getResources().getStringArray(R.array.hits);
        String[] arrayUrl2 = getResources().getStringArray(R.array.url);
        Random rand2 = new Random();
        // The current entry is drawn independently, so it can turn out to be the same as the
        // challenger.
        int randomNumber2 = rand2.nextInt(arrayTerms.length);
        String random4 = arrayTerms2[randomNumber2];
        text3.setText("\"" + random4 + "\"");
        String random5 = arrayHits2[randomNumber2];
        text5.setText(random5);
        String random6 = arrayUrl2[randomNumber2];
        text8.setText(random6);
        getImage2(random6);

// Formatted hit count of the current term
        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
        // Hit counts must be plain integers within int range, or parseInt throws; for example,
        // "1234567" parses and is shown as "1,234,567".
        int valuehit2 = Integer.parseInt(text5.getText().toString());
        String output = myFormatter.format(valuehit2);
        text11.setText(output);

// Best score from preferences
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0 on first run; savePref writes the same key.
        int valuepref = myPrefs.getInt("SCORE", 0);
        String scorepref = Integer.toString(valuepref);
        text10.setText(scorepref);

// Fonts
        Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/Insanibc.ttf");
        text1.setTypeface(mFont);
        text5.setTypeface(mFont);
        text3.setTypeface(mFont);
        text6.setTypeface(mFont);
        text7.setTypeface(mFont);
        text8.setTypeface(mFont);
        text9.setTypeface(mFont);
        text2.setTypeface(mFont);
        text4.setTypeface(mFont);
        text10.setTypeface(mFont);
        text11.setTypeface(mFont);
        text13.setTypeface(mFont);
        text14.setTypeface(mFont);
        text15.setTypeface(mFont);
        text16.setTypeface(mFont);
        text17.setTypeface(mFont);
        higher1.setTypeface(mFont);
        lower1.setTypeface(mFont);
        again1.setTypeface(mFont);


        higher = findViewById(R.id.button);
        // Only slides the game-over panel out; the score was already reset when the guess was
        // wrong, so nothing else is reset here.
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.SlideOutDown)
                        .duration(500)
                        .playOn(layout2);

            }
        });

        // Opens a store listing through the market: URI scheme, then hides the promo image.
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + "com.example.tapmoji"));
                startActivity(intent);
                ad.setVisibility(View.INVISIBLE);
            }
        });

        // Guess that the challenger (text6) has at least as many hits as the current entry
        // (text5).
        higher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.ZoomOut)
                        .duration(100)
                        .playOn(higher);


                YoYo.with(Techniques.ZoomIn)
                        .duration(100)
                        .playOn(higher);

                // All three values are read before the slots shift below, because the shift
                // overwrites text5.
                int localScore = Integer.parseInt(text9.getText().toString());
                int valuehit = Integer.parseInt(text6.getText().toString());
                int valuehit2 = Integer.parseInt(text5.getText().toString());

                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(text3);

                // The challenger becomes the current entry: its term, hit count and picture move
                // into the current slot, so the next guess compares against it.
                text3.setText(text1.getText());

                YoYo.with(Techniques.Tada)
                        .duration(500)
                        .playOn(text11);
                // text5 now holds the challenger's raw count, which text11 re-formats just below.
                text5.setText(text6.getText());
                String valueurl2 = text7.getText().toString();

                getImage2(valueurl2);

                DecimalFormat myFormatter = new DecimalFormat("#,###,###");
                String output = myFormatter.format(Integer.parseInt(text5.getText().toString()));
                text11.setText(output);

                // guessed higher: wrong only if the new term has strictly fewer hits
                if (valuehit <= valuehit2) {

                    // Reached when valuehit <= valuehit2: strictly fewer is a wrong guess, and
                    // equal falls to the else branch. For example, with current 500 and challenger
                    // 300 the guess is wrong; with challenger 500 it is correct.
                    if (valuehit != valuehit2) {
                        // Shows the old best first; it is replaced below only if this run beat it.
                        text17.setText(text10.getText().toString());
                        // text9 still holds the run's score here, because it is reset to 0 only
                        // after this comparison.
                        int SCORE = Integer.parseInt(text9.getText().toString());
                        int BESTSCORE = Integer.parseInt(text10.getText().toString());
                        // save new best score
                        if (SCORE > BESTSCORE) {
                            // Saved only when strictly higher, so a tie leaves the stored best
                            // unchanged.
                            savePref("SCORE", SCORE);

                            String scoress = Integer.toString(SCORE);
                            text10.setText(scoress);
                            text17.setText(scoress);

                            YoYo.with(Techniques.Bounce)
                                    .duration(700)
                                    .playOn(text10);

                            YoYo.with(Techniques.Tada)
                                    .duration(3000)
                                    .playOn(text17);
                        }

                        mySound.play(incorrectID, 1, 1, 1, 0, 1);

                        showInCorrect();
                        mInterstitialAd.show();
                        //incorrect
                        localScore = 0;
                        text9.setText("" + localScore);

                        layout2.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInDown)
                                .duration(600)
                                .playOn(layout2);

                        YoYo.with(Techniques.Wobble)
                                .duration(3000)
                                .playOn(text15);
                        YoYo.with(Techniques.Flash)
                                .duration(3000)
                                .playOn(text13);

                    }else{
                        // equal hits count as correct
                        mySound.play(correctID, 1, 1, 1, 0, 1);
                        showCorrect();

                        YoYo.with(Techniques.Bounce)
                                .duration(700)
                                .playOn(text9);
                        // localScore came from text9 at the start of the click, so this adds one
                        // to the displayed score; for example, 4 becomes 5 in both text9 and
                        // text15.
                        localScore++;

                        text9.setText("" + localScore);
                        text15.setText("" + localScore);
                    }

                } else {
                    //correct
                    mySound.play(correctID, 1, 1, 1, 0, 1);
                    showCorrect();
                    YoYo.with(Techniques.Bounce)
                            .duration(700)
                            .playOn(text9);
                    localScore++;

                    text9.setText("" + localScore);
                    text15.setText("" + localScore);

                }

                // get new value
                String[] arrayTerms = getResources().getStringArray(R.array.terms);
                String[] arrayHits = getResources().getStringArray(R.array.hits);
                String[] arrayUrl = getResources().getStringArray(R.array.url);
                // Reuses the Random from onCreate; the new challenger can repeat the current term
                // or an earlier one.
                int randomNumber = rand.nextInt(arrayTerms.length);
                String random = arrayTerms[randomNumber];
                text1.setText("\"" + random + "\"");
                String random2 = arrayHits[randomNumber];
                text6.setText(random2);
                String random3 = arrayUrl[randomNumber];
                text7.setText(random3);
                getImage1(random3);
            }
        });



        lower = findViewById(R.id.button2);


        // Same as the higher handler with the comparison reversed: wrong only when the challenger
        // has strictly more hits, and ties count as correct.
        lower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.ZoomOut)
                        .duration(100)
                        .playOn(lower);


                YoYo.with(Techniques.ZoomIn)
                        .duration(100)
                        .playOn(lower);

                int localScore = Integer.parseInt(text9.getText().toString());
                int valuehit = Integer.parseInt(text6.getText().toString());
                int valuehit2 = Integer.parseInt(text5.getText().toString());

                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(text3);

                text3.setText(text1.getText());

                YoYo.with(Techniques.Tada)
                        .duration(500)
                        .playOn(text11);
                text5.setText(text6.getText());
                String valueurl2 = text7.getText().toString();

                getImage2(valueurl2);

                DecimalFormat myFormatter = new DecimalFormat("#,###,###");
                String output = myFormatter.format(Integer.parseInt(text5.getText().toString()));
                text11.setText(output);

                // guessed lower: wrong only if the new term has strictly more hits
                if (valuehit >= valuehit2) {

                    // For example, with current 500 and challenger 800 the guess is wrong; with
                    // challenger 500 it is correct.
                    if (valuehit != valuehit2) {
                        text17.setText(text10.getText().toString());
                        int SCORE = Integer.parseInt(text9.getText().toString());
                        int BESTSCORE = Integer.parseInt(text10.getText().toString());
                        // save new best score
                        if (SCORE > BESTSCORE) {
                            savePref("SCORE", SCORE);

                            String scoress = Integer.toString(SCORE);
                            text10.setText(scoress);
                            text17.setText(scoress);

                            YoYo.with(Techniques.Bounce)
                                    .duration(700)
                                    .playOn(text10);

                            YoYo.with(Techniques.Tada)
                                    .duration(3000)
                                    .playOn(text17);
                        }

                        mySound.play(incorrectID, 1, 1, 1, 0, 1);

                        showInCorrect();
                        mInterstitialAd.show();
                        //incorrect
                        localScore = 0;
                        text9.setText("" + localScore);

                        layout2.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInDown)
                                .duration(600)
                                .playOn(layout2);

                        YoYo.with(Techniques.Wobble)
                                .duration(3000)
                                .playOn(text15);
                        YoYo.with(Techniques.Flash)
                                .duration(3000)
                                .playOn(text13);

                    }else{
                        // equal hits count as correct
                        mySound.play(correctID, 1, 1, 1, 0, 1);
                        showCorrect();

                        YoYo.with(Techniques.Bounce)
                                .duration(700)
                                .playOn(text9);
                        localScore++;

                        text9.setText("" + localScore);
                        text15.setText("" + localScore);
                    }

                } else {
                    //correct
                    mySound.play(correctID, 1, 1, 1, 0, 1);
                    showCorrect();
                    YoYo.with(Techniques.Bounce)
                            .duration(700)
                            .playOn(text9);
                    localScore++;

                    text9.setText("" + localScore);
                    text15.setText("" + localScore);

                }

                // get new value
                String[] arrayTerms = getResources().getStringArray(R.array.terms);
                String[] arrayHits = getResources().getStringArray(R.array.hits);
                String[] arrayUrl = getResources().getStringArray(R.array.url);
                int randomNumber = rand.nextInt(arrayTerms.length);
                String random = arrayTerms[randomNumber];
                text1.setText("\"" + random + "\"");
                String random2 = arrayHits[randomNumber];
                text6.setText(random2);
                String random3 = arrayUrl[randomNumber];
                text7.setText(random3);
                getImage1(random3);
            }
        });

    }

    /**
     * Fills imageView, the challenger's picture. The first call to getImage1 or getImage2 builds
     * the Picasso instance that later calls reuse, with its threads and memory cache.
     */
    public void getImage1 (String url){
        // A builder is made on every call, but only the first one is ever built; later calls use
        // the stored instance and ignore this one.
        Picasso.Builder builder = new Picasso.Builder(this);
        builder.listener(new Picasso.Listener()
        {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                // failed loads are ignored
            }
        });
        if (picasso == null) {
            picasso = builder.build();
        }
        // Resized to 300x200 only when the source is larger than that; smaller images keep their
        // size. Loading runs asynchronously into the view.
        picasso.load(url).resize(300, 200).onlyScaleDown().into(imageView);

    }
    /**
     * Same as getImage1 but fills imageView2, the current entry's picture; both share one Picasso
     * instance, so whichever runs first builds it.
     */
    public void getImage2 (String url2){
        Picasso.Builder builder = new Picasso.Builder(this);
        builder.listener(new Picasso.Listener()
        {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                // failed loads are ignored
            }
        });
        if (picasso == null) {
            picasso = builder.build();
        }
        picasso.load(url2).resize(300, 200).onlyScaleDown().into(imageView2);

    }



    public void getRandom (){

    }

    /**
     * Writes to the default SharedPreferences that onCreate reads the best score from; apply()
     * updates memory at once and writes to disk in the background.
     */
    private void savePref(String key, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }



    public void showCorrect(){
        // With a 1200 ms span and a 1000 ms interval, onTick runs when the timer starts and shows
        // the banner, and onFinish slides it away about 1.2 s later.
        new CountDownTimer(1200,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // imageView3 is the correct marker and imageView4 the incorrect one; each method
                // hides the other so that only one shows in the shared banner.
                imageView4.setVisibility(View.INVISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown)
                        .duration(200)
                        .playOn(layout);
                layout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFinish() {
                YoYo.with(Techniques.SlideOutUp)
                        .duration(200)
                        .playOn(layout);

            }
        }.start();
    }

    /**
     * Same timing as showCorrect, but shows imageView4 instead of imageView3.
     */
    public void showInCorrect(){
        new CountDownTimer(1200,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                imageView3.setVisibility(View.INVISIBLE);
                imageView4.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown)
                        .duration(200)
                        .playOn(layout);
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                YoYo.with(Techniques.SlideOutUp)
                        .duration(200)
                        .playOn(layout);

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded sounds; mySound cannot play after this.
        mySound.release();
        // picasso is built during onCreate by the first getImage1 call, so it is set here once
        // onCreate has reached that call.
        picasso.shutdown();
    }

    /**
     * Builds a fresh request each time; called once in onCreate and again from the listener after
     * every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }



}
