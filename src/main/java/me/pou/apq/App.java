/*
 * Hosts the whole game in one Activity: it swaps full-screen AppView screens inside a single
 * FrameLayout and keeps the global state every screen reads through static fields and accessors.
 * onCreate reads SharedPreferences, checks the saved pet state against a stored hash, restores the
 * settings, builds the audio, Bluetooth and billing helpers, starts the consent flow that later
 * initializes ads, and attaches the first RoomView. onPause saves the state and may upload it,
 * onResume advances the game clock and applies volume and locale, and onStop clears a marker that
 * onCreate uses to spot a run that never stopped. Callers on any thread use the *Async and *OnUi
 * wrappers, which post dialogs, banners and view changes to the UI thread. Static package-level
 * getters and setters let anonymous listeners reach private fields such as the rewarded-ad slots
 * and the billing objects.
 */
package me.pou.apq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import apkfuck.alertdialog.IOSdialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchaseTicket;
import com.samsungapps.plasma.PurchasedItemInformation;
import com.vungle.ads.VunglePrivacySettings;
import com.vungle.mediation.VungleAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import me.pou.apq.outside.FriendOutsideView;
import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.FriendRoomView;
import me.pou.apartment.room.RoomView;

import app.shop3.ShopItem;
import app.audio.MusicPlayer;
import app.audio.SoundPlayer;
import billing.BillingHelper;
import app.callback.Callback;
import app.callback.ConfirmCallback;
import app.callback.ListCallback;
import app.callback.NameValidator;
import app.callback.ErrorCallback;
import app.coins.CoinStore;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.games.GameSave;
import app.bluetooth.Connector;
import purchase.PurchaseCallback;
import result.ResultHandler;
import rooms.HouseTypes;
import rooms.RoomTypes;
import app.server.api.ServerClient;
import sharing.WifiSharer;
import app.shop2.ShopItem2;
import app.graphics.Counter;
import util.DeviceFlags;
import app.graphics.MiscUtils;
import voice.VoiceListener;
import voice.VoiceRecorder;

public class App extends Activity implements SensorEventListener, PlasmaListener, PurchasesUpdatedListener, ConsumeResponseListener {
    /**
     * Set once in onCreate from the shorter side over 480 and the longer side over 800, whatever
     * the orientation; a 1080x1920 screen gives 2.25 and 2.4.
     */
    public static float uiScaleX;
    public static float uiScaleY;
    /**
     * uiAspectRatio and screenScale both hold the longer side divided by the shorter one, so
     * 1080x1920 gives about 1.78 in portrait and in landscape.
     */
    public static float uiAspectRatio;
    public static float screenScale;
    public static int screenOrientation;
    /**
     * An elapsedRealtime timestamp; setAdCooldown only moves it later, and isAdCooldownOver
     * compares the clock against it.
     */
    private static long adCooldownEnd;
    /**
     * Product ID of the purchase in progress; handlePurchase consumes only purchases whose first
     * product equals it, and onConsumeResponse resets it to an empty string after a successful
     * consume.
     */
    private static String pendingSku;
    /**
     * Static and overwritten by each purchaseProduct call; the Play consume path, request code 6
     * in onActivityResult and the Samsung purchase listener all call it, so it must be set before
     * any of those results arrive.
     */
    private static PurchaseCallback purchaseCallback;
    private static String pendingPurchaseToken;
    /**
     * Persisted under "pHA". onCreate defaults it to true on API 31+, forces it on for revisions
     * below 256 there, and turns it off below API 31 when the previous run did not reach onStop.
     */
    public static boolean highGraphics;
    /**
     * Filled in onCreate; until then it is 0, so isApi26OrAbove, isApi31OrAbove and the
     * themed-dialog checks all take their older-API branch.
     */
    public static int sdkInt;
    public static int sdkVersion = Build.VERSION.SDK_INT;
    public static int sdkLevel = Build.VERSION.SDK_INT;
    /**
     * Assigned in onCreate only after the package-name check passes; the static accessors and
     * string helpers see null before that.
     */
    private static App instance;
    public static AssetManager assets;
    private static final String logTag = "Pou" + App.class.getSimpleName();
    public static final String packageName = App.class.getPackage().getName();
    public static boolean canUseSensors = false;
    public static boolean canUseMicrophone = false;
    /**
     * Both flags are recomputed by setBirthYear; needsAgeGate also requires that no server session
     * exists.
     */
    public static boolean isUnder12User = false;
    public static boolean needsAgeGate = false;
    public static boolean hasSeenIntro = false;
    /**
     * Zero means the year is unknown: getAge then returns 0, and isUnder12 and isUnder17 both
     * treat the user as under age.
     */
    public int birthYear;
    public WifiSharer wifiSharer;
    public Connector bluetooth;
    /**
     * Run by onActivityResult when request code 1 returns RESULT_OK; nothing clears it afterwards.
     */
    public Callback activityResultCallback;
    public boolean bluetoothPreferred;
    private boolean playServicesAvailable;
    /**
     * Persisted as "dA". Once true it is never set back to false by this class, and it makes
     * canShowAds refuse banners.
     */
    public boolean purchasedAny;
    private boolean adsInitialized;
    private AdView bannerAd;
    /**
     * Two rewarded slots are loaded independently; each loading flag stops a second request for
     * the same slot while one is in flight.
     */
    private RewardedAd rewardedAd;
    private RewardedAd fallbackRewardedAd;
    private boolean rewardedLoading;
    private boolean fallbackLoading;
    /**
     * Holds the previous under-13 result so updateRequestConfiguration can tell when a user first
     * moves into the under-13 band.
     */
    private boolean lastUnderAge;
    /**
     * An empty languageCode leaves the system locale untouched in applyLocale; countryCode is
     * optional on top of it.
     */
    private String languageCode;
    private String countryCode;
    /**
     * Only one permission request can wait at a time; requestPermission and requestPermissions
     * clear this before storing a new callback.
     */
    private ConfirmCallback permissionCallback;
    public boolean askedNotifications;
    /**
     * Created lazily on API 26+ and reused for every later spinner; older APIs use the managed
     * dialog id 1 from onCreateDialog.
     */
    private ProgressDialog loadingDialog;
    public boolean sessionRestored;
    public boolean pendingBonusCoins;
    public boolean pendingExtraCoins;
    public String pendingNickname;
    private String rewardMessage;
    private FrameLayout rootLayout;
    public AppView currentView;
    /**
     * Captured in onCreate and saved as "density"; onConfigurationChanged finishes the task when
     * the density changes, and onCreate clears the image cache when it differs from the saved one.
     */
    private float density;
    public boolean firstRun;
    /**
     * serverClient, server and services always refer to the same ServerClient, because onCreate
     * and logout assign all three in one statement.
     */
    public ServerClient serverClient;
    public ServerClient server;
    public ServerClient services;
    /**
     * Acquired in onResume and released in onPause, so it is held only while the activity is in
     * the foreground.
     */
    private PowerManager.WakeLock wakeLock;
    public String nickname;
    private SensorManager sensorManager;
    public PetState gameState;
    /**
     * Set at the end of onCreate so the first onResume skips advanceTo, since onCreate has already
     * advanced the state to the current time.
     */
    private boolean justCreated;
    /**
     * Used by saveStateThrottled; elapsedRealtime based, so it is not affected by wall-clock
     * changes.
     */
    private long lastSaveTime;
    /**
     * Wall-clock milliseconds of the last successful upload; onPause compares it against one day
     * to decide whether to sync.
     */
    private long lastUploadTime;
    /**
     * All five SoundPlayer fields point at one instance; sfxPlayer is the separate MusicPlayer
     * whose volume follows muteMusic.
     */
    public SoundPlayer soundPlayer;
    public MusicPlayer sfxPlayer;
    public SoundPlayer musicPlayer;
    public SoundPlayer sounds;
    public SoundPlayer sound;
    public SoundPlayer sfx;
    public boolean muteSound;
    public boolean muteMusic;
    private VoiceRecorder voiceRecorder;
    public boolean disableMicro;
    public boolean disableNotifications;
    public boolean disablePersonalizedAds;
    public boolean decidedOnPersonalizedAds;
    public int gameColors;
    public int lastPlayerSlot;
    public int lastGameSlot;
    public boolean hideStatusBar;
    public Typeface font;
    public Typeface boldFont;
    public int playgroundSubsection;
    public int garageSubsection;
    private BillingClient billingClient;
    /**
     * Compared with the transaction ID in onPurchaseItemFinished and reset to 0 after a successful
     * match.
     */
    private int pendingPurchaseRequest;
    private BillingHelper billingHelper;
    /**
     * Passed to BillingHelper.consumePurchase in the request-code-6 result path.
     */
    private int apiVersion = 3;
    /**
     * requestConsent and the consent-form callback can both reach initAds; getAndSet on this flag
     * lets the body run only once per activity instance.
     */
    private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);

    /**
     * Static bridges like this one let anonymous classes, such as the permission callback in
     * savePhotoWithPermission, reach private instance methods.
     */
    static void savePhotoFor(App app, Bitmap bitmap, String fileName, ErrorCallback callback) {
        app.savePhotoToDisk(bitmap, fileName, callback);
    }

    private static void cancelEmailDialog(AlertDialog dialog, View button) {
        dialog.dismiss();
    }

    /**
     * Builds a non-cancelable prompt, so only its two buttons close it. PromptClickListener
     * receives the input field, the requirePositive flag, the validator and the dialog, and
     * handles the confirm button. Any exception while building is swallowed, and then no dialog
     * appears.
     */
    private void showInputDialog(boolean isPassword, boolean requirePositive, NameValidator validator, String title, String hint, String defaultText) {
        try {
            // API 23+ uses the Material alert theme; older releases use the default builder theme,
            // a choice repeated by every dialog in this class.
            AlertDialog dialog = (sdkInt < 23 ? new AlertDialog.Builder(this)
                    : new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)).create();
            dialog.setCancelable(false);
            View inputDialogView = LayoutInflater.from(instance)
                    .inflate(isPassword ? me.pou.apq.R.layout.dialog_password : me.pou.apq.R.layout.dialog_input, null);
            EditText input = (EditText) inputDialogView.findViewById(me.pou.apq.R.id.inputDialog_input);
            ((Button) inputDialogView.findViewById(me.pou.apq.R.id.inputDialog_confirm))
                    .setOnClickListener(new PromptClickListener(this, input, requirePositive, validator, dialog));
            ((Button) inputDialogView.findViewById(me.pou.apq.R.id.inputDialog_cancel))
                    .setOnClickListener(new DismissClickListener(this, dialog));
            dialog.setView(inputDialogView);
            // Null and empty strings are skipped, so the dialog shows no title or message at all
            // instead of a blank line.
            if (title != null && !title.equals("")) {
                dialog.setTitle(title);
            }
            if (hint != null && !hint.equals("")) {
                dialog.setMessage(hint);
            }
            if (defaultText != null && !defaultText.equals("")) {
                input.setText(defaultText);
            }
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    static void deleteRecursivelyFor(App app, File file) {
        app.deleteRecursively(file);
    }

    /**
     * purpose 1 asks for the user's own email with a hint and the prefilled text, purpose 2 asks
     * again and may show the email-already-used message, and purpose 3 asks for another address
     * with an empty field. Any other value leaves the dialog untitled. Confirmation goes through
     * onEmailConfirm, which keeps the dialog open on invalid input.
     */
    private void showEmailDialog(int purpose, String initialEmail, boolean showError, StringCallback callback) {
        try {
            View emailDialogView = LayoutInflater.from(instance).inflate(me.pou.apq.R.layout.dialog_email, null);
            EditText emailInput = (EditText) emailDialogView.findViewById(me.pou.apq.R.id.emailDialog_email);
            Button okButton = (Button) emailDialogView.findViewById(me.pou.apq.R.id.emailDialog_confirm);
            AlertDialog.Builder builder;
            if (sdkInt < 23) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            builder.setView(emailDialogView);
            if (purpose == 1) {
                builder.setTitle(me.pou.apq.R.string.enter_your_email);
                builder.setMessage(me.pou.apq.R.string.enter_email_sign_up);
                emailInput.setHint(me.pou.apq.R.string.email_hint);
                emailInput.setText(initialEmail);
            } else if (purpose == 2) {
                builder.setTitle(me.pou.apq.R.string.enter_your_email);
                if (showError) {
                    builder.setMessage(me.pou.apq.R.string.email_used);
                }
                emailInput.setText(initialEmail);
            } else if (purpose == 3) {
                builder.setTitle(me.pou.apq.R.string.enter_the_email);
            }
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            okButton.setOnClickListener(v -> onEmailConfirm(emailInput, dialog, callback, v));
            ((Button) emailDialogView.findViewById(me.pou.apq.R.id.emailDialog_cancel))
                    .setOnClickListener(v -> cancelEmailDialog(dialog, v));
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads sdkInt, so it returns false until onCreate has run.
     */
    public static boolean isApi26OrAbove() {
        return sdkInt >= 26;
    }

    static void loadRewardedAdsFor(App app) {
        app.loadRewardedAdsOnUi();
    }

    /**
     * Every "@" is stripped before spaces are normalized; if nothing remains the dialog stays open
     * and the callback is not called.
     */
    private static void onNicknameConfirm(EditText nameInput, AlertDialog dialog, StringCallback callback, View button) {
        String input = MiscUtils.normalizeSpaces(nameInput.getText().toString().replace("@", ""));
        if (!input.equals("")) {
            dialog.dismiss();
            callback.accept3(input);
        }
    }

    /**
     * Must run on the UI thread; setLoading posts here. Below API 26 the managed dialog id 1 is
     * shown or removed, while newer releases reuse loadingDialog and only dismiss it when hiding.
     */
    private void setLoadingVisible(boolean visible) {
        if (sdkInt < 26) {
            if (visible) {
                showDialog(1);
            } else {
                removeDialog(1);
            }
        } else if (visible) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this, android.R.style.Theme_Material_Dialog_Alert);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setMessage(getStringSafe(me.pou.apq.R.string.loading) + "...");
            }
            showFullscreenDialog(loadingDialog);
        } else {
            Dialog dialog = loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    static void queryPurchasesFor(App app) {
        app.queryPurchases();
    }

    private static void cancelNicknameDialog(AlertDialog dialog, View button) {
        dialog.dismiss();
    }

    /**
     * The current view is closed before the new one is built, so it stops drawing and handling
     * input during the change. Below API 26 everything runs on the UI thread; on newer releases
     * the factory runs on a new maximum-priority thread and only the attach step is posted back.
     */
    private void switchViewAsync(ViewFactory factory, int orientation, boolean animate, Callback callback) {
        AppView view = currentView;
        if (view != null && !view.closed) {
            view.close();
        }
        if (sdkInt < 26) {
            runOnUiThread(() -> setViewAndOrientation(factory, orientation, animate, callback));
        } else {
            // Construction of the new view happens off the UI thread here; setActiveView then
            // closes the old view again only if it is still open and posts attachView.
            Thread thread = new Thread(() -> setViewOnLooperThread(factory, orientation, animate, callback));
            try {
                thread.setPriority(Thread.MAX_PRIORITY);
            } catch (Exception ignored) {
            }
            thread.start();
        }
    }

    /**
     * Returns the same static instance as getApp, getAppInstance and getInstance.
     */
    static App current() {
        return instance;
    }

    /**
     * purpose 1 is the user's own nickname, with the message chosen in the order taken, invalid,
     * then the plain info text; purpose 2 asks for another player's nickname with an empty field.
     */
    private void showNicknameDialog(int purpose, boolean isTaken, boolean isInvalid, String initialName, StringCallback callback) {
        try {
            View inputDialogView = LayoutInflater.from(instance).inflate(me.pou.apq.R.layout.dialog_input, null);
            EditText nameInput = (EditText) inputDialogView.findViewById(me.pou.apq.R.id.inputDialog_input);
            Button okButton = (Button) inputDialogView.findViewById(me.pou.apq.R.id.inputDialog_confirm);
            AlertDialog.Builder builder;
            if (sdkInt < 23) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            builder.setView(inputDialogView);
            if (purpose == 1) {
                builder.setTitle(me.pou.apq.R.string.choose_your_nickname);
                if (isTaken) {
                    builder.setMessage(me.pou.apq.R.string.nickname_taken);
                } else if (isInvalid) {
                    builder.setMessage(me.pou.apq.R.string.nickname_invalid);
                } else {
                    builder.setMessage(me.pou.apq.R.string.nickname_info);
                }
                nameInput.setText(initialName);
            } else if (purpose == 2) {
                builder.setTitle(me.pou.apq.R.string.enter_the_nickname);
            }
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            okButton.setOnClickListener(v -> onNicknameConfirm(nameInput, dialog, callback, v));
            ((Button) inputDialogView.findViewById(me.pou.apq.R.id.inputDialog_cancel))
                    .setOnClickListener(v -> cancelNicknameDialog(dialog, v));
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Falls back to an empty string when instance is still null or the resource ID does not exist,
     * so callers never receive null.
     */
    public static String getStringOrEmpty(int resId) {
        try {
            return instance.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True only when the device is on API 26+ and the user's stored graphics preference is on.
     */
    public static boolean useHardwareAcceleration() {
        return isApi26OrAbove() && highGraphics;
    }

    static String getPendingSku() {
        return pendingSku;
    }

    /**
     * Unlike the nickname dialog, "@" is kept here; only an input that is empty after space
     * normalization keeps the dialog open.
     */
    private static void onPasswordConfirm(EditText passwordInput, AlertDialog dialog, StringCallback callback, View button) {
        String input = MiscUtils.normalizeSpaces(passwordInput.getText().toString());
        if (!input.equals("")) {
            dialog.dismiss();
            callback.accept3(input);
        }
    }

    /**
     * Shows the spinner, asks Play Billing for the details of one in-app product and hides the
     * spinner on any response. The flow launches only when the response code is 0 and at least one
     * detail came back; otherwise nothing else happens. The result of the flow arrives later
     * through onPurchasesUpdated.
     */
    private void startPurchase(String productId) {
        setLoading(true);
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        App activity = this;
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                App.this.setLoading(false);
                if (billingResult.getResponseCode() == 0 && productDetailsList.size() > 0) {
                    List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
                    paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList.get(0)).build());
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build();
                    // The outer activity is captured in a local variable because "this" inside the
                    // listener refers to the listener itself.
                    App.getBillingClient(App.this).launchBillingFlow(activity, flowParams);
                }
            }
        });
    }

    /**
     * Lists PNG photos in the app-specific external "Photos" folder. The filter compares the text
     * after the last dot with "png" exactly, so a name without a dot is rejected unless the whole
     * name is "png". Any exception, including a null external files directory, ends the method
     * without calling the callback.
     */
    private void listSavedPhotos(ListCallback callback) {
        try {
            File photosDir = new File(instance.getExternalFilesDir(null).getAbsolutePath(), "Photos");
            photosDir.mkdirs();
            File[] files = photosDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    String[] parts = name.split("\\.");
                    return parts[parts.length - 1].equals("png");
                }
            });
            // newest file names first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    return String.valueOf(second.getName()).compareTo(first.getName());
                }
            });
            ArrayList<String> paths = new ArrayList<>();
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
            if (callback != null) {
                callback.onResult(paths);
            }
        } catch (Exception ignored) {
        }
    }

    private static void cancelPasswordDialog(AlertDialog dialog, View button) {
        dialog.dismiss();
    }

    /**
     * Below API 33 this returns silently unless write permission is already granted. PNG files
     * from the "Pou" folder at the external storage root are re-saved, in ascending name order,
     * into the app's Photos folder through savePhotoWithPermission; the originals stay where they
     * are.
     */
    private void migrateOldPhotos() {
        if (sdkInt < 33 && !hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        try {
            File oldDir = new File(Environment.getExternalStorageDirectory(), "Pou");
            oldDir.mkdirs();
            File[] files = oldDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    String[] parts = name.split("\\.");
                    return parts[parts.length - 1].equals("png");
                }
            });
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    return String.valueOf(first.getName()).compareTo(second.getName());
                }
            });
            for (File file : files) {
                String absolutePath = file.getAbsolutePath();
                // savePhotoToDisk refuses to overwrite a file of the same name, so running the
                // migration twice does not duplicate photos.
                savePhotoWithPermission(decodeBitmapFile(absolutePath), MiscUtils.getFileName(absolutePath), null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Work happens on a new thread, and the callback runs on it. The bitmap is compressed to PNG
     * in memory first, and the file is written only if createNewFile succeeds. A name that already
     * exists, a failed compression or any exception therefore all report null, while success
     * reports the absolute path.
     */
    private void savePhotoToDisk(Bitmap bitmap, String fileName, ErrorCallback callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                        File photosDir = new File(App.current().getExternalFilesDir(null).getAbsolutePath(), "Photos");
                        photosDir.mkdirs();
                        File photoFile = new File(photosDir, fileName);
                        if (photoFile.createNewFile()) {
                            OutputStream os = App.this.getContentResolver().openOutputStream(Uri.fromFile(photoFile));
                            os.write(stream.toByteArray());
                            os.flush();
                            os.close();
                            if (callback != null) {
                                callback.onResult(photoFile.getAbsolutePath());
                            }
                            return;
                        }
                    }
                } catch (Exception ignored) {
                }
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        }.start();
    }

    /**
     * The reset result is not inspected; the password dialog reopens with the "password sent"
     * message for the same email and purpose.
     */
    private void onPasswordResetSent(int purpose, StringCallback callback, String email, int result) {
        showPasswordDialogOnUi(purpose, callback, email, true, false);
    }

    private void showEmailDialogOnUi(int purpose, StringCallback callback, String initialEmail, boolean showError) {
        runOnUiThread(() -> showEmailDialog(purpose, initialEmail, showError, callback));
    }

    /**
     * Dismisses the current dialog before the request, and the reset callback then opens a new
     * one, so only one password dialog is shown at a time.
     */
    private void resendPasswordEmail(AlertDialog dialog, String email, int purpose, StringCallback callback, View button) {
        dialog.dismiss();
        serverClient.resetPassword(email, result -> onPasswordResetSent(purpose, callback, email, result));
    }

    private void showNicknameDialogOnUi(int purpose, StringCallback callback, String initialName, boolean isInvalid, boolean isTaken) {
        runOnUiThread(() -> showNicknameDialog(purpose, isTaken, isInvalid, initialName, callback));
    }

    /**
     * purpose 1 is login, 2 is the current password and 3 is a new password, which uses a separate
     * layout without a resend link. For purposes 1 and 2 the message shows the incorrect-password
     * text, the sent text or the plain email, in that order, with "#" replaced by the email.
     */
    private void showPasswordDialog(int purpose, boolean showError, String email, boolean showSent, StringCallback callback) {
        boolean isLogin = purpose == 1;
        try {
            boolean isNew = purpose == 3;
            View dialogView = LayoutInflater.from(instance)
                    .inflate(isNew ? me.pou.apq.R.layout.dialog_password_new : me.pou.apq.R.layout.dialog_password, null);
            EditText passwordInput = (EditText) dialogView.findViewById(me.pou.apq.R.id.passwordDialog_password);
            Button okButton = (Button) dialogView.findViewById(me.pou.apq.R.id.passwordDialog_confirm);
            if (isLogin) {
                okButton.setText(me.pou.apq.R.string.login);
            }
            Resources res = getResources();
            AlertDialog.Builder builder;
            if (sdkInt < 23) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            builder.setView(dialogView);
            if (purpose == 1 || purpose == 2) {
                builder.setTitle(purpose == 1 ? me.pou.apq.R.string.enter_your_password
                        : me.pou.apq.R.string.enter_your_current_password);
                if (showError) {
                    builder.setMessage(res.getString(me.pou.apq.R.string.password_incorrect).replace("#", email));
                } else if (showSent) {
                    builder.setMessage(res.getString(me.pou.apq.R.string.password_sent).replace("#", email));
                } else {
                    builder.setMessage(res.getString(me.pou.apq.R.string.email) + ":\n" + email);
                }
            } else if (purpose == 3) {
                builder.setTitle(me.pou.apq.R.string.enter_new_password);
                builder.setMessage(me.pou.apq.R.string.password_memorize);
            }
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            okButton.setOnClickListener(v -> onPasswordConfirm(passwordInput, dialog, callback, v));
            ((Button) dialogView.findViewById(me.pou.apq.R.id.passwordDialog_cancel))
                    .setOnClickListener(v -> cancelPasswordDialog(dialog, v));
            // The resend link is wired only for the layout that contains it; purpose 3 is called
            // with a null email anyway.
            if (!isNew) {
                ((TextView) dialogView.findViewById(me.pou.apq.R.id.passwordDialog_resend))
                        .setOnClickListener(v -> resendPasswordEmail(dialog, email, purpose, callback, v));
            }
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Extends the cooldown and never shortens it: with an end at 12 s, a 1 s cooldown requested at
     * 8 s would end at 9 s and is ignored.
     */
    public static void setAdCooldown(long durationMillis) {
        long endTime = SystemClock.elapsedRealtime() + durationMillis;
        if (endTime > adCooldownEnd) {
            adCooldownEnd = endTime;
        }
    }

    private void showPasswordDialogOnUi(int purpose, StringCallback callback, String email, boolean showSent, boolean showError) {
        runOnUiThread(() -> showPasswordDialog(purpose, showError, email, showSent, callback));
    }

    /**
     * The view is removed from the layout before it is destroyed, and the field is cleared so
     * hasBannerAd and getBannerHeight report no banner.
     */
    private void removeBanner() {
        try {
            AdView view = bannerAd;
            if (view != null) {
                rootLayout.removeView(view);
                bannerAd.destroy();
                bannerAd = null;
            }
        } catch (Exception ignored) {
        }
    }

    private static boolean isApi31OrAbove() {
        return sdkInt >= 31;
    }

    /**
     * Older-API path of switchViewAsync; it runs entirely on the UI thread, so setActiveView's
     * post executes at once.
     */
    private void setViewAndOrientation(ViewFactory factory, int orientation, boolean animate, Callback callback) {
        AppView newView = factory.createView();
        setRequestedOrientation(orientation);
        setActiveView(newView, animate, callback);
    }

    private void loadRewardedAdsOnUi() {
        runOnUiThread(() -> loadRewardedAds());
    }

    /**
     * On OPPO and realme devices the worker thread gets its own Looper before the view is built,
     * then runs its message loop after the view has been handed to the UI thread. On other brands
     * the thread ends right after the hand-off.
     */
    private void setViewOnLooperThread(ViewFactory factory, int orientation, boolean animate, Callback callback) {
        boolean needsLooper = isOppoOrRealme();
        if (needsLooper) {
            Looper.prepare();
        }
        AppView newView = factory.createView();
        setRequestedOrientation(orientation);
        setActiveView(newView, animate, callback);
        if (needsLooper) {
            try {
                Looper.loop();
                Looper.myLooper().quit();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Strictly greater, so the cooldown still counts as running at the exact end tick; with the
     * default 0 it is over from the start.
     */
    public static boolean isAdCooldownOver() {
        return SystemClock.elapsedRealtime() > adCooldownEnd;
    }

    /**
     * Each call marks at most one slot as loading: the primary when it is empty and idle,
     * otherwise the fallback. The ad unit and content rating come from the age band, and
     * RewardedLoadCallback is told which slot the request fills.
     */
    private void loadRewardedAds() {
        boolean loadPrimary = !rewardedLoading && rewardedAd == null;
        boolean loadFallback = !fallbackLoading && fallbackRewardedAd == null;
        if (loadPrimary || loadFallback) {
            if (loadPrimary) {
                rewardedLoading = true;
            } else {
                fallbackLoading = true;
            }
            int age = getAge();
            boolean isUnder13 = age < 13;
            boolean isUnder18 = !isUnder13 && age < 18;
            String adUnitId = isUnder13 ? "YOUR_REWARDED_AD_UNIT_UNDER_13"
                    : isUnder18 ? "YOUR_REWARDED_AD_UNIT_UNDER_18" : "YOUR_REWARDED_AD_UNIT_ADULT";
            Bundle requestExtras = new Bundle();
            // The same extras bundle goes to the AdMob, Vungle and AppLovin adapters.
            requestExtras.putBoolean("_noRefresh", true);
            // The && terms bind first: non-personalized ads are requested for anyone under 17, or
            // when no privacy form is required and the user chose to disable personalization.
            if (isUnder17() || !isPrivacyOptionsRequired() && decidedOnPersonalizedAds && disablePersonalizedAds) {
                requestExtras.putString("npa", "1");
            }
            // Age below 8 gets G, below 13 PG, below 18 T and everything else M; an unknown birth
            // year gives age 0 and therefore G.
            requestExtras.putString("max_ad_content_rating", age < 8 ? "G" : isUnder13 ? "PG" : isUnder18 ? "T" : "M");
            RewardedAd.load(this, adUnitId,
                    new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, requestExtras)
                            .addNetworkExtrasBundle(VungleAdapter.class, requestExtras)
                            .addNetworkExtrasBundle(ApplovinAdapter.class, requestExtras).build(),
                    new RewardedLoadCallback(this, loadPrimary));
        }
    }

    /**
     * Returns quietly before setupBilling has built the client. Because onResume calls this every
     * time, an owned purchase that was never consumed is offered to handlePurchase again on each
     * resume.
     */
    private void queryPurchases() {
        BillingClient client = this.billingClient;
        if (client == null) {
            return;
        }
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                (billingResult, purchases) -> onPurchasesQueried(billingResult, purchases));
    }

    private void onPurchasesQueried(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * The form error is ignored; ads are initialized only if consent now allows requests.
     */
    private void onConsentFormDone(ConsentInformation consent, boolean underAge, FormError error) {
        if (consent.canRequestAds()) {
            updateRequestConfiguration();
            initAds();
        }
    }

    /**
     * The under-age tag uses the under-17 test. For older users, unless DeviceFlags is enabled,
     * stored consent is reset on every call so the form can be shown again. The final check lets
     * ads start at once when consent from an earlier session already allows requests.
     */
    private void requestConsent() {
        boolean underAge = isUnder17();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(null)
                .setTagForUnderAgeOfConsent(underAge)
                .build();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(this);
        if (!underAge && !DeviceFlags.isEnabled()) {
            consent.reset();
        }
        consent.requestConsentInfoUpdate(this, params, () -> showConsentForm(consent, underAge),
                error -> ignoreConsentError(error));
        if (consent.canRequestAds()) {
            updateRequestConfiguration();
            initAds();
        }
    }

    /**
     * Runs after the consent info update; the form is shown only if the platform says it is
     * required.
     */
    private void showConsentForm(ConsentInformation consent, boolean underAge) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, error -> onConsentFormDone(consent, underAge, error));
    }

    private static void ignoreConsentError(FormError error) {
    }

    /**
     * prepare runs before the view joins the layout and start after. removeAllViews also takes any
     * banner out of rootLayout, even though the bannerAd field still refers to it.
     */
    private void attachView(AppView newView, Callback callback) {
        newView.prepare();
        rootLayout.removeAllViews();
        rootLayout.addView(newView);
        newView.start();
        currentView = newView;
        // The new view gets a fixed set of system UI visibility flags; showFullscreenDialog and
        // onResume use a different fixed set.
        newView.setSystemUiVisibility(4102);
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * Writes a PNG under a cache folder on external storage and then a companion ".ch" file
     * holding a hash of the file length and the bitmap size. loadCachedBitmap returns the image
     * only when that companion still matches. Everything runs on a new thread and failures are
     * silent.
     */
    public static void saveCachedBitmap(Bitmap bitmap, String cacheFolder, String fileName) {
        if (bitmap == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)) {
                        File cacheDir = new File(Environment.getExternalStorageDirectory(),
                                "Android/data/me.pou.apq/cache/" + cacheFolder);
                        cacheDir.mkdirs();
                        File imageFile = new File(cacheDir, fileName);
                        // The old image and its check file are deleted first so createNewFile can
                        // succeed on every refresh.
                        imageFile.delete();
                        if (imageFile.createNewFile()) {
                            OutputStream os = App.current().getContentResolver().openOutputStream(Uri.fromFile(imageFile));
                            os.write(byteArrayOutputStream.toByteArray());
                            os.flush();
                            os.close();
                            File checkFile = new File(cacheDir, fileName + ".ch");
                            checkFile.delete();
                            if (checkFile.createNewFile()) {
                                OutputStream checkOs = App.current().getContentResolver()
                                        .openOutputStream(Uri.fromFile(checkFile));
                                // The hash input is a fixed prefix followed by the byte length,
                                // width and height in decimal; a 2048-byte 64x32 image gives the
                                // prefix plus "20486432".
                                checkOs.write(MiscUtils.hash(" chk_" + imageFile.length() + bitmap.getWidth() + bitmap.getHeight()).getBytes());
                                checkOs.flush();
                                checkOs.close();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }.start();
    }

    /**
     * Runs on the UI thread through loadBannerAdIfAllowed, so removeBannerOnUi removes the old
     * banner right away, before the new one is added. The callback reports only that the banner
     * was requested, not that an ad was filled.
     */
    private void loadBannerAd(DialogType dialogType, ConfirmCallback callback) {
        removeBannerOnUi();
        try {
            int age = getAge();
            boolean isUnder13 = age < 13;
            boolean isUnder18 = !isUnder13 && age < 18;
            String adUnitId = "";
            switch (dialogType) {
                case GameDialog:
                    adUnitId = "YOUR_BANNER_AD_UNIT_GAME_ADULT";
                    if (isUnder13) {
                        adUnitId = "YOUR_BANNER_AD_UNIT_GAME_UNDER_13";
                    } else if (isUnder18) {
                        adUnitId = "YOUR_BANNER_AD_UNIT_GAME_UNDER_18";
                    }
                    break;
                // The age-select screen always takes the under-13 path for the rating: an adult on
                // this screen gets PG, and only an age below 8 drops it to G.
                case AgeSelectDialog:
                    adUnitId = "YOUR_BANNER_AD_UNIT_AGE_SELECT";
                    isUnder13 = true;
                    isUnder18 = false;
                    break;
                case HomeDialogs:
                    adUnitId = "YOUR_BANNER_AD_UNIT_HOME_ADULT";
                    if (isUnder13) {
                        adUnitId = "YOUR_BANNER_AD_UNIT_HOME_UNDER_13";
                    } else if (isUnder18) {
                        adUnitId = "YOUR_BANNER_AD_UNIT_HOME_UNDER_18";
                    }
                    break;
                // No other enum constant exists now, so the empty default ad unit ID is reached
                // only if one is added.
                default:
                    break;
            }
            Bundle requestExtras = new Bundle();
            if (isUnder17() || !isPrivacyOptionsRequired() && decidedOnPersonalizedAds && disablePersonalizedAds) {
                requestExtras.putString("npa", "1");
            }
            requestExtras.putString("max_ad_content_rating", age < 8 ? "G" : isUnder13 ? "PG" : isUnder18 ? "T" : "M");
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, requestExtras)
                    .addNetworkExtrasBundle(VungleAdapter.class, requestExtras)
                    .addNetworkExtrasBundle(ApplovinAdapter.class, requestExtras)
                    .build();
            AdSize adSize = getAdSize();
            bannerAd = new AdView(instance);
            // -1 is the ARGB int for opaque white.
            bannerAd.setBackgroundColor(-1);
            bannerAd.setAdSize(adSize);
            bannerAd.setAdUnitId(adUnitId);
            // Wrap-content size, anchored bottom-centre over the current screen inside the same
            // FrameLayout.
            bannerAd.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
            rootLayout.addView(bannerAd);
            bannerAd.loadAd(request);
            if (callback != null) {
                callback.onResult(true);
            }
        } catch (Exception ex) {
            Log.e("Ads", "Banr ad err:" + ex.getMessage());
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * The trimmed input must have exactly the expected length; a shorter or longer answer leaves
     * the dialog open.
     */
    private static void onCaptchaConfirm(EditText captchaInput, int length, AlertDialog dialog, StringCallback callback, View button) {
        String input = MiscUtils.normalizeSpaces(captchaInput.getText().toString());
        if (input.length() == length) {
            dialog.dismiss();
            callback.accept3(input);
        }
    }

    private static void cancelCaptchaDialog(AlertDialog dialog, View button) {
        dialog.dismiss();
    }

    /**
     * When called from onCreate on the UI thread, the posted attach runs at once, so currentView
     * is set before this returns there.
     */
    private void setActiveView(AppView newView, boolean animate, Callback callback) {
        AppView view = currentView;
        if (view != null && !view.closed) {
            view.close();
        }
        runOnUiThread(() -> attachView(newView, callback));
    }

    /**
     * The captcha arrives as Base64 image data. It is scaled so its width becomes 400 times
     * uiScaleX with the aspect ratio kept: with uiScaleX 2.25 a 200-pixel-wide image gets scale
     * 4.5 and ends up 900 pixels wide. A decoding failure throws and no dialog is shown.
     */
    private void showCaptchaDialog(String encodedImage, int length, StringCallback callback) {
        try {
            View dialogView = LayoutInflater.from(instance).inflate(me.pou.apq.R.layout.dialog_captcha, null);
            ImageView captchaImage = (ImageView) dialogView.findViewById(me.pou.apq.R.id.captchaDialog_img);
            byte[] decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            float scale = uiScaleX * 400.0F / decodedBitmap.getWidth();
            captchaImage.setImageBitmap(Bitmap.createScaledBitmap(decodedBitmap, (int) (decodedBitmap.getWidth() * scale),
                    (int) (decodedBitmap.getHeight() * scale), true));
            EditText captchaInput = (EditText) dialogView.findViewById(me.pou.apq.R.id.captchaDialog_input);
            Button okButton = (Button) dialogView.findViewById(me.pou.apq.R.id.captchaDialog_confirm);
            getResources();
            AlertDialog.Builder builder;
            if (sdkInt < 23) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            builder.setMessage(me.pou.apq.R.string.enter_letters_below);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            okButton.setOnClickListener(v -> onCaptchaConfirm(captchaInput, length, dialog, callback, v));
            ((Button) dialogView.findViewById(me.pou.apq.R.id.captchaDialog_cancel))
                    .setOnClickListener(v -> cancelCaptchaDialog(dialog, v));
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    private AppView createFriendOutsideView(PetState petState, int houseType, int roomId) {
        return new FriendOutsideView(this, petState, houseType, roomId);
    }

    private AppView createFriendRoomView(PetState petState, int roomType) {
        return new FriendRoomView(this, petState, roomType);
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. A null from listFiles throws, and the calling thread in clearCacheAsync catches
     * it.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * The game object itself builds its view from the save and the pet state.
     */
    private AppView createGameView(GameSave gameSave, PetState petState) {
        return gameSave.getGame().createView(this, petState, gameSave);
    }

    private static void onMessageOk(Callback callback, DialogInterface dialog, int which) {
        dialog.cancel();
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * Window flag 8 is set across show() and the decor-view visibility change and then cleared;
     * the order matters because the flags must be in place before show() creates the window.
     */
    private void showFullscreenDialog(AlertDialog dialog) {
        try {
            dialog.getWindow().setFlags(8, 8);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.getWindow().clearFlags(8);
        } catch (Exception ignored) {
        }
    }

    /**
     * The dialog can be dismissed with Back only when there is no callback, so a supplied callback
     * is always reached through OK.
     */
    private void showMessageDialogNow(String title, String message, Callback callback) {
        try {
            AlertDialog.Builder builder;
            if (sdkInt < 23) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            if (title != null && !title.equals("")) {
                builder.setTitle(title);
            }
            if (message != null && !message.equals("")) {
                builder.setMessage(message);
            }
            builder.setCancelable(callback == null);
            builder.setPositiveButton("OK", (dialog, which) -> onMessageOk(callback, dialog, which));
            showFullscreenDialog(builder.create());
        } catch (Exception ignored) {
        }
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The adaptive banner takes its width in dp: 1080 pixels at density 2.75 gives about 392. The
     * display metrics are re-read when the resource metrics report a zero size.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0) {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * The legacy and themed variants differ only in which button carries which arrow; each handler
     * cancels the current dialog and opens the neighbouring entry with its navigation shown.
     */
    private void onOutsideNextLegacy(int houseType, int nameId, DialogInterface dialog, int which) {
        dialog.cancel();
        showOutsideDialogAsync(HouseTypes.nextName(houseType), HouseTypes.nextTip(nameId), true);
    }

    private void onOutsidePreviousLegacy(int houseType, int nameId, DialogInterface dialog, int which) {
        dialog.cancel();
        showOutsideDialogAsync(HouseTypes.previousName(houseType), HouseTypes.previousTip(nameId), true);
    }

    private void onOutsidePrevious(int houseType, int nameId, DialogInterface dialog, int which) {
        dialog.cancel();
        showOutsideDialogAsync(HouseTypes.previousName(houseType), HouseTypes.previousTip(nameId), true);
    }

    static BillingClient getBillingClient(App app) {
        return app.billingClient;
    }

    /**
     * Returns null when the file is missing, the companion check does not match, or anything
     * throws, for example a missing ".ch" file or a bitmap that fails to decode.
     */
    public static Bitmap loadCachedBitmap(String cacheFolder, String fileName) {
        try {
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/me.pou.apq/cache/" + cacheFolder);
            File imageFile = new File(cacheDir, fileName);
            if (imageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                if (MiscUtils.readFileText(new File(cacheDir, fileName + ".ch")).trim()
                        .equals(MiscUtils.hash(" chk_" + imageFile.length() + bitmap.getWidth() + bitmap.getHeight()))) {
                    return bitmap;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private void onOutsideNext(int houseType, int nameId, DialogInterface dialog, int which) {
        dialog.cancel();
        showOutsideDialogAsync(HouseTypes.nextName(houseType), HouseTypes.nextTip(nameId), true);
    }

    static float getDensity(App app) {
        return app.density;
    }

    /**
     * Same behaviour as getStringOrEmpty; getStr, text and getLocalizedString forward here.
     */
    public static String getStringSafe(int resId) {
        try {
            return instance.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * houseType goes to setTitle and nameId to setMessage as string resource IDs; HouseTypes maps
     * the same title ID to a house index and capacity. The house is highlighted only for an index
     * above 0, and the cast needs an OutsideView on screen; otherwise the exception is swallowed
     * and no dialog appears.
     */
    private void showOutsideDialog(int houseType, int nameId, boolean showNavigation) {
        try {
            boolean isLegacy = sdkInt < 23;
            AlertDialog.Builder builder;
            if (isLegacy) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            builder.setTitle(houseType).setMessage(nameId);
            builder.setNeutralButton("OK", (dialog, which) -> cancelDialog(dialog, which));
            if (showNavigation) {
                if (isLegacy) {
                    builder.setNegativeButton(">", (dialog, which) -> onOutsideNextLegacy(houseType, nameId, dialog, which))
                            .setPositiveButton("<", (dialog, which) -> onOutsidePreviousLegacy(houseType, nameId, dialog, which));
                } else {
                    builder.setNegativeButton("<", (dialog, which) -> onOutsidePrevious(houseType, nameId, dialog, which))
                            .setPositiveButton(">", (dialog, which) -> onOutsideNext(houseType, nameId, dialog, which));
                }
            }
            AlertDialog dialog = builder.create();
            // A ColorDrawable of 0 makes the dialog window background fully transparent.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            int houseIndex = HouseTypes.toIndex(houseType);
            int roomCount = HouseTypes.getCapacity(houseType);
            if (houseIndex > 0) {
                ((OutsideView) currentView).highlightHouse(houseIndex, roomCount);
            }
            showFullscreenDialog(dialog);
        } catch (Exception ignored) {
        }
    }

    static String getRewardMessage(App app) {
        return app.rewardMessage;
    }

    /**
     * Looks a string resource up by its name; when none exists getIdentifier yields 0, getString
     * throws, and the name itself is returned.
     */
    public static String getStringByName(String name) {
        try {
            Resources res = instance.getResources();
            name = res.getString(res.getIdentifier(name, "string", instance.getPackageName()));
        } catch (Exception ignored) {
        }
        return name;
    }

    private AppView createOutsideView(PetState petState, int houseType, int roomId) {
        return new OutsideView(this, petState, houseType, roomId);
    }

    static long getLastUploadTime(App app) {
        return app.lastUploadTime;
    }

    private static void ignorePrivacyFormError(FormError error) {
    }

    static BillingHelper getBillingHelper(App app) {
        return app.billingHelper;
    }

    /**
     * Form errors are ignored; requestPrivacyOptions posts this to the UI thread.
     */
    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(this, error -> ignorePrivacyFormError(error));
    }

    static int getApiVersion(App app) {
        return app.apiVersion;
    }

    private static void onYesClicked(ConfirmCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(true);
        }
    }

    static String getLanguageCode(App app) {
        return app.languageCode;
    }

    public static Typeface getFont() {
        return instance.font;
    }

    private static void onNoClicked(ConfirmCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(false);
        }
    }

    static String getCountryCode(App app) {
        return app.countryCode;
    }

    /**
     * Cancelling with Back or a tap outside reports false, the same result as the No button.
     */
    private static void onYesNoCancelled(ConfirmCallback callback, DialogInterface dialog) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    static boolean isRewardedLoading(App app) {
        return app.rewardedLoading;
    }

    private void showYesNoDialog(String title, String message, ConfirmCallback callback) {
        try {
            AlertDialog.Builder builder;
            if (sdkInt < 23) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            if (title != null && !title.equals("")) {
                builder.setTitle(title);
            }
            if (message != null && !message.equals("")) {
                builder.setMessage(message);
            }
            // Cancelable is set twice to the same value; the cancel listener below depends on it.
            builder.setCancelable(true);
            builder.setPositiveButton(me.pou.apq.R.string.yes, (dialog, which) -> onYesClicked(callback, dialog, which));
            builder.setNegativeButton(me.pou.apq.R.string.no, (dialog, which) -> onNoClicked(callback, dialog, which));
            builder.setCancelable(true);
            builder.setOnCancelListener(dialog -> onYesNoCancelled(callback, dialog));
            showFullscreenDialog(builder.create());
        } catch (Exception ignored) {
        }
    }

    static boolean isFallbackLoading(App app) {
        return app.fallbackLoading;
    }

    /**
     * Shows the primary ad if present, otherwise the fallback, and reports the result through
     * RewardListener. In both branches loadRewardedAdsOnUi runs afterwards, which requests only
     * slots that are empty and not loading.
     */
    private void showRewardedAd(Callback callback) {
        try {
            RewardedAd ad = rewardedAd;
            if (ad == null && fallbackRewardedAd == null) {
                showMessage(null, getStringSafe(me.pou.apq.R.string.no_videos_to_watch));
                loadRewardedAdsOnUi();
            } else {
                (ad == null ? fallbackRewardedAd : ad).show(this, new RewardListener(this, callback));
                loadRewardedAdsOnUi();
            }
        } catch (Exception ex) {
            Log.e("Ads", "excp: " + ex.getLocalizedMessage());
        }
    }

    static VoiceRecorder getVoiceRecorder(App app) {
        return app.voiceRecorder;
    }

    private void requestConsentOnStart() {
        requestConsent();
    }

    /**
     * Must run on the UI thread because it refreshes the view; an amount of 50 produces the
     * localized coin text with "#" replaced by 50 and " ^_^" added.
     */
    private void grantCoinReward(Counter reward) {
        int amount = reward.getAmount();
        gameState.wallet.coins.add(amount);
        currentView.refreshCoins();
        rewardMessage = getStringSafe(me.pou.apq.R.string.you_got_N_coins).replace("#", "" + amount) + " ^_^";
        Log.e("Ads", "Rwd Vid Ad rewrd coins: " + amount);
    }

    static void setRewardMessage(App app, String message) {
        app.rewardMessage = message;
    }

    private void initBilling() {
        setupBilling();
    }

    private void grantCoinRewardOnUi(Counter reward) {
        runOnUiThread(() -> grantCoinReward(reward));
    }

    static void setLastUploadTime(App app, long time) {
        app.lastUploadTime = time;
    }

    /**
     * The client sends purchase updates to this activity. On a response code of 0 the owned
     * purchases are queried at once; a disconnect is ignored and no reconnect is attempted here.
     */
    private void setupBilling() {
        (billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build())
                .startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            App.queryPurchasesFor(App.this);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
    }

    /**
     * Energy is capped at 100: 80 plus 40 gives 100. Crossing above 30 clears wantsSleep, while 20
     * plus 5 leaves it unchanged.
     */
    private void grantEnergyReward(Counter reward) {
        int amount = reward.getAmount();
        PetState state = this.gameState;
        if ((state.energy += (double) amount) > 100.0) {
            state.energy = 100.0;
        }
        if (state.energy > 30.0) {
            state.wantsSleep = false;
        }
        Log.e("Ads", "Rwd Vid Ad rewrd enrgy: " + amount);
    }

    static void setAdsInitialized(App app, boolean initialized) {
        app.adsInitialized = initialized;
    }

    /**
     * The mediation networks' privacy settings are applied before MobileAds.initialize so they are
     * in place for the first request. Completion marks ads as initialized, starts the rewarded
     * loads and tells the current view that ads are ready.
     */
    private void initAds() {
        if (adsInitStarted.getAndSet(true)) {
            return;
        }
        VunglePrivacySettings.setCOPPAStatus(true);
        VunglePrivacySettings.setCCPAStatus(false);
        VunglePrivacySettings.setGDPRStatus(false, "1.0.0");
        VunglePrivacySettings.setPublishAndroidId(false);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, this);
        AppLovinPrivacySettings.setHasUserConsent(false, this);
        AppLovinPrivacySettings.setDoNotSell(true, this);
        InneractiveAdManager.currentAudienceIsAChild();
        InneractiveAdManager.setGdprConsent(false);
        InneractiveAdManager.setUSPrivacyString("1YYN");
        InneractiveAdManager.setLgpdConsent(false);
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    App.setAdsInitialized(App.this, true);
                    InneractiveAdManager.currentAudienceAppliesToCoppa();
                    App.loadRewardedAdsFor(App.this);
                    AppView view = App.this.currentView;
                    if (view != null) {
                        view.onAdsReady();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private static void cancelRoomDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The primary and fallback slot setters and the loading-flag setters are static so that code
     * without an App instance method, such as ad callbacks, can update them.
     */
    static void setRewardedAd(App app, RewardedAd ad) {
        app.rewardedAd = ad;
    }

    /**
     * Three static accessors return the same instance and are null until onCreate passes its
     * package check.
     */
    public static App getApp() {
        return instance;
    }

    public static App getAppInstance() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public String getLocalizedName(String name) {
        return resolveString(name);
    }

    public static String getStr(int resId) {
        return getStringSafe(resId);
    }

    public static String text(int resId) {
        return getStringSafe(resId);
    }

    public static String getLocalizedString(int resId) {
        return getStringSafe(resId);
    }

    public static Bitmap getCachedBitmap(String cacheFolder, String fileName) {
        return loadCachedBitmap(cacheFolder, fileName);
    }

    public static void cacheBitmap(Bitmap bitmap, String cacheFolder, String fileName) {
        saveCachedBitmap(bitmap, cacheFolder, fileName);
    }

    public static boolean isPhotoFeatureEnabled() {
        return useHardwareAcceleration();
    }

    static void loadRewardedAdsAsync(App app) {
        loadRewardedAdsFor(app);
    }

    /**
     * Several public names forward to the same implementation; showGameViewAsync, openView and
     * openRoom all open a RoomView for roomType in portrait.
     */
    public void showGameViewAsync(int roomType, PetState petState, Callback callback) {
        showRoom(roomType, petState, callback);
    }

    public void openView(int roomType, PetState petState, Callback callback) {
        showRoom(roomType, petState, callback);
    }

    public void openRoom(int roomType, PetState petState, Callback callback) {
        showRoom(roomType, petState, callback);
    }

    public void showGameView(GameSave gameSave, PetState petState) {
        showGame(gameSave, petState);
    }

    public void startGame(GameSave gameSave, PetState petState) {
        showGame(gameSave, petState);
    }

    public void showOutsideView(int houseType, int roomId, PetState houseState, Callback callback) {
        showOutside(houseType, roomId, houseState, callback);
    }

    public void openOutside(int houseType, int roomId, PetState houseState, Callback callback) {
        showOutside(houseType, roomId, houseState, callback);
    }

    public void showHelp(int houseType, int nameId, boolean showNavigation) {
        showOutsideDialogAsync(houseType, nameId, showNavigation);
    }

    public void clearBannerAsync() {
        removeBannerOnUi();
    }

    /**
     * Requests a bottom banner for the given screen type; dismissDialog and clearBannerAsync
     * remove it again.
     */
    public void showDialog(DialogType dialogType, ConfirmCallback callback) {
        loadBannerAdIfAllowed(dialogType, callback);
    }

    public void dismissDialog() {
        removeBannerOnUi();
    }

    /**
     * Shows a rewarded video, and the coins are granted only if RewardListener reports a reward.
     */
    public void grantCoinsAsync(int amount) {
        watchAdForCoins(amount);
    }

    public void grantEnergyAsync(int amount) {
        watchAdForEnergy(amount);
    }

    public void showPrivacyOptionsAsync() {
        requestPrivacyOptions();
    }

    public void resetSession(boolean keepAccountLabel) {
        logout(keepAccountLabel);
    }

    /**
     * Recomputes purchasedAny from the owned shop items.
     */
    public void updatePurchaseFlag() {
        updateAdsDisabled();
    }

    /**
     * Forwards to purchaseProduct, which records the product and callback in statics before
     * starting the billing flow.
     */
    public void startLogin(String productId, String extra, String payload, PurchaseCallback callback) {
        purchaseProduct(productId, extra, payload, callback);
    }

    public void requestNicknameDialog(StringCallback callback, String currentText, boolean isInvalid, boolean isTaken) {
        requestNickname(callback, currentText, isInvalid, isTaken);
    }

    public void requestNickname(StringCallback callback) {
        requestTargetNickname(callback);
    }

    public void requestEmailDialog(StringCallback callback, String currentText, boolean isUsed) {
        requestEmailAgain(callback, currentText, isUsed);
    }

    public void requestNewEmail(StringCallback callback) {
        requestTargetEmail(callback);
    }

    public void requestInputDialog(String title, String hint, boolean isPassword, String defaultText, boolean requirePositive, NameValidator validator) {
        requestInput(title, hint, isPassword, defaultText, requirePositive, validator);
    }

    public int getBirthYear() {
        return birthYear;
    }

    // the part of the window's top edge that the display cutout covers
    public float getTopInset() {
        // Returns 0 before rootLayout exists, below API 28, or when the view has no insets or no
        // cutout.
        WindowInsets insets = rootLayout != null && sdkInt >= 28 ? rootLayout.getRootWindowInsets() : null;
        return insets != null && insets.getDisplayCutout() != null ? insets.getDisplayCutout().getSafeInsetTop() : 0.0F;
    }

    private void onRoomNextLegacy(int roomType, int nameId, DialogInterface dialog, int which) {
        dialog.cancel();
        showRoomDialogAsync(RoomTypes.nextName(roomType), RoomTypes.nextTip(nameId), true);
    }

    static void setRewardedLoading(App app, boolean loading) {
        app.rewardedLoading = loading;
    }

    private void onRoomPreviousLegacy(int roomType, int nameId, DialogInterface dialog, int which) {
        dialog.cancel();
        showRoomDialogAsync(RoomTypes.previousName(roomType), RoomTypes.previousTip(nameId), true);
    }

    static void setFallbackRewardedAd(App app, RewardedAd ad) {
        app.fallbackRewardedAd = ad;
    }

    /**
     * Compares the lower-cased Build.BRAND by substring, so any brand text containing either word
     * matches.
     */
    private boolean isOppoOrRealme() {
        String brand = Build.BRAND.toLowerCase();
        return brand.contains("oppo") || brand.contains("realme");
    }

    private void onRoomPrevious(int roomType, int nameId, DialogInterface dialog, int which) {
        dialog.cancel();
        showRoomDialogAsync(RoomTypes.previousName(roomType), RoomTypes.previousTip(nameId), true);
    }

    static void setFallbackLoading(App app, boolean loading) {
        app.fallbackLoading = loading;
    }

    private void onRoomNext(int roomType, int nameId, DialogInterface dialog, int which) {
        dialog.cancel();
        showRoomDialogAsync(RoomTypes.nextName(roomType), RoomTypes.nextTip(nameId), true);
    }

    static void setVoiceRecorder(App app, VoiceRecorder recorder) {
        app.voiceRecorder = recorder;
    }

    /**
     * Same layout as showOutsideDialog, but for rooms: a room index above 0 needs a RoomView on
     * screen for the highlight cast to succeed.
     */
    private void showRoomDialog(int roomType, int nameId, boolean showNavigation) {
        try {
            boolean isLegacy = sdkInt < 23;
            AlertDialog.Builder builder;
            if (isLegacy) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            builder.setTitle(roomType).setMessage(nameId);
            builder.setNeutralButton("OK", (dialog, which) -> cancelRoomDialog(dialog, which));
            if (showNavigation) {
                if (isLegacy) {
                    builder.setNegativeButton(">", (dialog, which) -> onRoomNextLegacy(roomType, nameId, dialog, which))
                            .setPositiveButton("<", (dialog, which) -> onRoomPreviousLegacy(roomType, nameId, dialog, which));
                } else {
                    builder.setNegativeButton("<", (dialog, which) -> onRoomPrevious(roomType, nameId, dialog, which))
                            .setPositiveButton(">", (dialog, which) -> onRoomNext(roomType, nameId, dialog, which));
                }
            }
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            int roomIndex = RoomTypes.toIndex(roomType);
            if (roomIndex > 0) {
                ((RoomView) currentView).highlightRoom(roomIndex);
            }
            showFullscreenDialog(dialog);
        } catch (Exception ignored) {
        }
    }

    static void listPhotosFor(App app, ListCallback callback) {
        app.listSavedPhotos(callback);
    }

    /**
     * The email must be non-empty after normalization and pass MiscUtils.isValidEmail before the
     * dialog closes and the callback runs.
     */
    private static void onEmailConfirm(EditText emailInput, AlertDialog dialog, StringCallback callback, View button) {
        String input = MiscUtils.normalizeSpaces(emailInput.getText().toString());
        if (!input.equals("") && MiscUtils.isValidEmail(input)) {
            dialog.dismiss();
            callback.accept3(input);
        }
    }

    private AppView createRoomView(PetState petState, int roomType) {
        return new RoomView(this, petState, roomType);
    }

    /**
     * False when no Connector was created or it reports Bluetooth as unavailable.
     */
    public boolean isBluetoothActive() {
        Connector monitor = bluetooth;
        return monitor != null && monitor.isAvailable();
    }

    public boolean hasMicrophone() {
        return getPackageManager().hasSystemFeature("android.hardware.microphone");
    }

    /**
     * Safe to call from any thread, since it posts; the billing callbacks use it to toggle the
     * spinner.
     */
    public void setLoading(boolean loading) {
        runOnUiThread(() -> setLoadingVisible(loading));
    }

    public void openUrl(String url) {
        try {
            String fullUrl = !url.startsWith("http://") && !url.startsWith("https://") ? "http://" + url : url;
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fullUrl)));
        } catch (Exception ignored) {
        }
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == 0;
    }

    /**
     * Registers the accelerometer at game rate, and onSensorChanged forwards events to
     * currentView; unregisterSensor must be called to stop the updates.
     */
    public void registerSensor() {
        SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager = manager;
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Changes the configuration only when a language is chosen and it differs from the current
     * locale's language or country; for "pt" with "BR" it builds Locale("pt", "BR") and also sets
     * it as the JVM default. onCreate and every onResume call it so the choice survives system
     * changes.
     */
    public void applyLocale() {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        if (!languageCode.equals("")
                && (!conf.locale.getLanguage().equals(languageCode) || !conf.locale.getCountry().equals(countryCode))) {
            Locale locale;
            if (!countryCode.equals("")) {
                locale = new Locale(languageCode, countryCode);
            } else {
                locale = new Locale(languageCode);
            }
            Locale.setDefault(locale);
            conf.locale = locale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    public boolean isPrivacyOptionsRequired() {
        return UserMessagingPlatform.getConsentInformation(this).getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Gates banners only; rewarded ads are not checked against purchasedAny here.
     */
    public boolean canShowAds() {
        return adsInitialized && playServicesAvailable && !purchasedAny;
    }

    /**
     * The global ad configuration uses MA for adults where the per-request extras use M.
     * Child-directed treatment is on for anyone under 17, unspecified when a privacy form is
     * required, on when the user turned personalization off, and off otherwise.
     */
    public void updateRequestConfiguration() {
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        int age = getAge();
        boolean isUnder13 = age < 13;
        boolean isUnder18 = !isUnder13 && age < 18;
        builder.setMaxAdContentRating(age < 8 ? "G" : isUnder13 ? "PG" : isUnder18 ? "T" : "MA");
        if (isUnder17()) {
            builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
        } else if (isPrivacyOptionsRequired()) {
            builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED);
        } else if (decidedOnPersonalizedAds && disablePersonalizedAds) {
            builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
        } else {
            builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);
        }
        MobileAds.setRequestConfiguration(builder.build());
        // ads loaded for an older age group are dropped once the user turns out to be under 13
        if (!lastUnderAge && isUnder13 && (rewardedAd != null || rewardedLoading || fallbackRewardedAd != null || fallbackLoading)) {
            fallbackRewardedAd = null;
            rewardedAd = null;
            fallbackLoading = false;
            rewardedLoading = false;
            loadRewardedAdsOnUi();
        }
        // Recorded after the check so the reload happens only on the first call that finds the
        // user under 13.
        lastUnderAge = isUnder13;
    }

    /**
     * When both slots are empty and idle this starts a load and still returns false, so the first
     * call usually reports no ad.
     */
    public boolean hasRewardedAd() {
        if (!rewardedLoading && rewardedAd == null && !fallbackLoading && fallbackRewardedAd == null) {
            loadRewardedAdsOnUi();
        }
        return rewardedAd != null || fallbackRewardedAd != null;
    }

    /**
     * Reloads the current room; the new codes take effect when applyLocale next runs in onResume
     * and are persisted with the next save.
     */
    public void setLanguage(String lang, String country) {
        languageCode = lang;
        countryCode = country;
        showRoom(gameState.getCurrentRoom(), gameState, null);
    }

    /**
     * Replaces the ServerClient with one holding an empty session, resets the pet state, and
     * optionally keeps the old account label as pendingNickname. The final save is throttled, so
     * it is skipped if another save ran within the last second.
     */
    public void logout(boolean keepAccountLabel) {
        ServerClient client = serverClient;
        String empty = "";
        ShopItem account;
        String label;
        if (client != null && (account = client.account) != null) {
            label = account.label;
        } else {
            label = "";
        }
        serverClient = server = services = new ServerClient(instance, "");
        nickname = "";
        PetState state = new PetState(false);
        state.reset();
        gameState = state;
        sessionRestored = true;
        pendingNickname = keepAccountLabel ? label : empty;
        showRoom(1, state, null);
        saveStateThrottled();
    }

    /**
     * Before API 33 notifications need no runtime permission, so the callback receives true at
     * once; newer releases request it with code 4.
     */
    public void requestNotificationPermission(ConfirmCallback callback) {
        if (sdkInt < 33) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            requestPermission("android.permission.POST_NOTIFICATIONS", 4, callback);
        }
    }

    /**
     * Runs on a new thread. Settings are committed first, so they persist even when the state
     * fails to serialize; the state, its check hash, the session and the pending-upload flags
     * follow in a second commit. The upload runs only with syncNow and a non-empty session, and
     * the callback is called only from the upload's completion.
     */
    public void saveAndUploadState(boolean syncNow, boolean uploadThumbnail, boolean saveThumbnail, boolean force, Callback callback) {
        new Thread() {
            @Override
            public void run() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.current());
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("muteSound", App.this.muteSound);
                    editor.putBoolean("muteMusic", App.this.muteMusic);
                    editor.putBoolean("disableMicro", App.this.disableMicro);
                    editor.putBoolean("disableNotifications", App.this.disableNotifications);
                    editor.putBoolean("askedToEnableNotifs", App.this.askedNotifications);
                    editor.putBoolean("disablePersonalizedAds", App.this.disablePersonalizedAds);
                    editor.putBoolean("decidedOnPersonalizedAds", App.this.decidedOnPersonalizedAds);
                    editor.putInt("gameColors", App.this.gameColors);
                    editor.putInt("lPS", App.this.lastPlayerSlot);
                    editor.putInt("lGS", App.this.lastGameSlot);
                    editor.putBoolean("hSFLD", App.this.hideStatusBar);
                    editor.putBoolean("dA", App.this.purchasedAny);
                    editor.putString("pL", App.getLanguageCode(App.this));
                    editor.putString("pLC", App.getCountryCode(App.this));
                    editor.putFloat("density", App.getDensity(App.this));
                    editor.putInt("yOB", App.this.birthYear);
                    editor.putBoolean("pHA", App.highGraphics);
                    editor.putBoolean("bluetoothPrefered", App.this.bluetoothPreferred);
                    editor.commit();
                    String stateJson = App.this.gameState.toJson(false);
                    // An empty JSON string means nothing is written, which keeps the previously
                    // saved state and check intact.
                    if (stateJson.equals("")) {
                        return;
                    }
                    editor.putString("state", stateJson);
                    // onCreate reads "version" back to rebuild the check and compares "revision"
                    // with 267 to decide whether to clear the cache, so both sides must change
                    // together.
                    editor.putInt("version", 4);
                    editor.putInt("revision", 267);
                    // Hashes "4", the JSON and the current session, matching onCreate's rebuild
                    // for version 3 and later; a different session makes the stored state fail
                    // validation.
                    editor.putString("check", App.this.makeCheckHash("4" + stateJson + App.this.serverClient.session));
                    editor.putString("session", App.this.serverClient.session);
                    editor.putString("nickname", App.this.nickname);
                    // These flags survive a restart so that a pending state or thumbnail upload is
                    // retried later.
                    editor.putBoolean("uploadMyState", App.this.gameState.levelUpPending);
                    editor.putBoolean("uploadMyThumb", App.this.gameState.active);
                    editor.commit();
                    if (syncNow && !App.this.serverClient.session.equals("")) {
                        App app = App.this;
                        app.serverClient.uploadState(stateJson, CharacterSprite.toSaveData(app.gameState).toString(),
                                saveThumbnail, force, new Callback() {
                                    @Override
                                    public void onDone() {
                                        App.setLastUploadTime(App.this, System.currentTimeMillis());
                                        PetState state = App.this.gameState;
                                        state.active = false;
                                        state.levelUpPending = false;
                                        SharedPreferences uploadPrefs = PreferenceManager.getDefaultSharedPreferences(App.current());
                                        if (uploadPrefs != null) {
                                            SharedPreferences.Editor uploadEditor = uploadPrefs.edit();
                                            uploadEditor.remove("uploadMyState").remove("uploadMyThumb")
                                                    .putLong("lastStateUploadTime", App.getLastUploadTime(App.this));
                                            uploadEditor.commit();
                                        }
                                        if (callback != null) {
                                            callback.onDone();
                                        }
                                    }
                                });
                    }
                }
            }
        }.start();
    }

    /**
     * Clears any earlier waiting callback first. An already granted permission calls the callback
     * synchronously, so it must not be null then; otherwise it waits for
     * onRequestPermissionsResult.
     */
    public void requestPermission(String permission, int requestCode, ConfirmCallback callback) {
        permissionCallback = null;
        if (ContextCompat.checkSelfPermission(this, permission) != 0) {
            permissionCallback = callback;
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            callback.onResult(true);
        }
    }

    /**
     * Only permissions not yet granted are requested; if all are granted the callback gets true at
     * once.
     */
    public void requestPermissions(List<String> permissions, int requestCode, ConfirmCallback callback) {
        permissionCallback = null;
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                permissionsToRequest.add(permission);
            }
        }
        if (permissionsToRequest.size() > 0) {
            permissionCallback = callback;
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
        } else {
            callback.onResult(true);
        }
    }

    /**
     * At most one save per 1000 ms of uptime; a call inside the window is dropped, not deferred:
     * saves at 5.0 s and 5.5 s run only the first.
     */
    public void saveStateThrottled() {
        long now = SystemClock.elapsedRealtime();
        if (now > lastSaveTime + 1000L) {
            lastSaveTime = now;
            saveAndUploadState(false, false, false, false, null);
        }
    }

    /**
     * Any owned item with a purchase count above 0 sets purchasedAny; an existing true value skips
     * the scan.
     */
    public void updateAdsDisabled() {
        if (!purchasedAny) {
            for (Object item : gameState.wallet.ownedItems()) {
                if (((ShopItem2) item).purchases.getAmount() > 0) {
                    purchasedAny = true;
                    return;
                }
            }
        }
    }

    /**
     * API 33+ writes to the app-specific folder without asking; older releases request write
     * permission with code 2 and report null on denial.
     */
    public void savePhotoWithPermission(Bitmap image, String fileName, ErrorCallback callback) {
        if (sdkInt >= 33) {
            savePhotoToDisk(image, fileName, callback);
        } else {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 2, new ConfirmCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        App.savePhotoFor(App.this, image, fileName, callback);
                    } else if (callback != null) {
                        callback.onResult(null);
                    }
                }
            });
        }
    }

    /**
     * A fixed prefix is added before hashing, so the result differs from MiscUtils.hash of the
     * bare data.
     */
    public String makeCheckHash(String data) {
        return MiscUtils.hash("p@v_" + data);
    }

    /**
     * Deletes the whole image cache tree on a background thread; saveCachedBitmap recreates
     * folders as needed.
     */
    public void clearCacheAsync() {
        new Thread() {
            @Override
            public void run() {
                try {
                    File cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/me.pou.apq/cache");
                    if (cacheDir.exists()) {
                        App.deleteRecursivelyFor(App.this, cacheDir);
                    }
                } catch (Exception ignored) {
                }
            }
        }.start();
    }

    /**
     * With birth year Y minus 10 in year Y, isUnder12 is true and the age gate applies only while
     * no session exists. Passing true also reruns the consent request with the new age band.
     */
    public void setBirthYear(int year, boolean refreshConsent) {
        birthYear = year;
        needsAgeGate = (isUnder12User = isUnder12()) && serverClient.session.equals("");
        if (refreshConsent) {
            requestConsent();
        }
    }

    /**
     * Only the first entry of the list is considered, and it must equal pendingSku; an empty list
     * ends the handling. The matched token is remembered so that onConsumeResponse can confirm it
     * belongs to this purchase.
     */
    public void handlePurchase(Purchase purchase) {
        ArrayList<String> products = purchase.d();
        if (products.size() == 0) {
            return;
        }
        String productId = products.get(0);
        String purchaseToken = purchase.b();
        if (productId.equals(pendingSku)) {
            pendingPurchaseToken = purchaseToken;
            setLoading(true);
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.consumeAsync(consumeParams, this);
        }
    }

    /**
     * Copies the photo to a fixed file in internal storage, replacing any previous share, and
     * exposes it through the FileProvider authority named after the package. Without a nickname,
     * subject and text use the pet name followed by " !".
     */
    public void sharePhoto(String photoPath) {
        try {
            File sourceFile = new File(photoPath);
            File destFile = new File(getFilesDir(), "/shared_photo.png");
            MiscUtils.copyFile(sourceFile, destFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setType("image/png");
            shareIntent.putExtra("android.intent.extra.STREAM",
                    FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", destFile));
            shareIntent.setFlags(1);
            boolean noNickname = nickname.equals("");
            String petName = getStringSafe(me.pou.apq.R.string.pou);
            String from = noNickname ? petName + " !" : nickname;
            String subject = noNickname ? petName + " !" : petName + ": " + from;
            shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
            shareIntent.putExtra("android.intent.extra.TEXT", from + " www.pet.example @ExamplePet #pou");
            startActivity(Intent.createChooser(shareIntent, getStringSafe(me.pou.apq.R.string.how_to_share)));
        } catch (Exception ignored) {
        }
    }

    public void unregisterSensor() {
        SensorManager manager = this.sensorManager;
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    public void shareText(String subject, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
        shareIntent.putExtra("android.intent.extra.TEXT", "www.pet.example " + text + " @ExamplePet");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getStringSafe(me.pou.apq.R.string.how_to_share)));
    }

    /**
     * When ads are unavailable the callback gets false at once on the calling thread; otherwise
     * the banner is built on the UI thread.
     */
    public void loadBannerAdIfAllowed(DialogType dialogType, ConfirmCallback callback) {
        if (!canShowAds()) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        runOnUiThread(() -> loadBannerAd(dialogType, callback));
    }

    /**
     * The callback runs on the worker thread and receives false only when an exception is thrown.
     */
    public void deleteFileAsync(String filePath, ConfirmCallback callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    new File(filePath).delete();
                    callback.onResult(true);
                } catch (Exception e) {
                    callback.onResult(false);
                }
            }
        }.start();
    }

    public void showCaptchaAsync(String encodedImage, int length, StringCallback callback) {
        runOnUiThread(() -> showCaptchaDialog(encodedImage, length, callback));
    }

    /**
     * Only a response code of 0 with a non-null list leads to consumption; cancellations and
     * errors produce no callback.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    public void requestEmailAgain(StringCallback callback, String currentText, boolean isUsed) {
        showEmailDialogOnUi(2, callback, currentText, isUsed);
    }

    /**
     * The statics are set before the flow starts, so handlePurchase can match the purchase when it
     * arrives.
     */
    public void purchaseProduct(String productId, String extra, String payload, PurchaseCallback callback) {
        App.pendingSku = productId;
        App.purchaseCallback = callback;
        startPurchase(productId);
    }

    public void requestNickname(StringCallback callback, String currentText, boolean isInvalid, boolean isTaken) {
        showNicknameDialogOnUi(1, callback, currentText, isInvalid, isTaken);
    }

    public void showFriendOutside(int houseType, int roomId, PetState otherState) {
        switchViewAsync(() -> createFriendOutsideView(otherState, houseType, roomId), 1, false, null);
    }

    /**
     * Hides the spinner, then notifies the buyer only when the consumed token is the one
     * handlePurchase stored; clearing pendingSku stops later queries from consuming again.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        setLoading(false);
        if (billingResult.getResponseCode() == 0 && purchaseToken.equals(pendingPurchaseToken)) {
            purchaseCallback.onPurchased();
            pendingSku = "";
        }
    }

    /**
     * The current calendar year minus 12; isUnder12 counts every birth year at or after it.
     */
    public int getBirthYearLimit12() {
        return Calendar.getInstance().get(Calendar.YEAR) - 12;
    }

    public void showFriendRoom(int roomType, PetState otherState) {
        switchViewAsync(() -> createFriendRoomView(otherState, roomType), 1, false, null);
    }

    /**
     * Recomputes the adaptive size instead of measuring the view, so it reports the expected
     * height even before an ad has loaded.
     */
    public float getBannerHeight() {
        return bannerAd != null ? getAdSize().getHeightInPixels(this) : 0.0F;
    }

    /**
     * Landscape games request orientation 0 and all others 1, the portrait value used by every
     * other screen.
     */
    public void showGame(GameSave gameSave, PetState petState) {
        switchViewAsync(() -> createGameView(gameSave, petState), !gameSave.getGame().isLandscape() ? 1 : 0, false, null);
    }

    public void showMessage(String title, String message) {
        showMessageDialog(title, message, null);
    }

    public void showMessageDialog(String title, String message, Callback callback) {
        runOnUiThread(() -> showMessageDialogNow(title, message, callback));
    }

    public void requestNewPassword(StringCallback callback) {
        showPasswordDialogOnUi(3, callback, null, false, false);
    }

    public Bitmap decodeBitmapFile(String filePath) {
        try {
            return BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            return null;
        }
    }

    public void showOutsideDialogAsync(int houseType, int nameId, boolean showNavigation) {
        runOnUiThread(() -> showOutsideDialog(houseType, nameId, showNavigation));
    }

    /**
     * Below API 33 the callback is never called if the permission is denied.
     */
    public void listPhotos(ListCallback callback) {
        if (sdkInt >= 33) {
            listSavedPhotos(callback);
        } else {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 2, new ConfirmCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        App.listPhotosFor(App.this, callback);
                    }
                }
            });
        }
    }

    public void showOutside(int houseType, int roomId, PetState houseState, Callback callback) {
        switchViewAsync(() -> createOutsideView(houseState, houseType, roomId), 1, false, callback);
    }

    /**
     * Instance version of getStringByName; an unknown name is returned unchanged.
     */
    public String resolveString(String name) {
        try {
            Resources res = getResources();
            name = res.getString(res.getIdentifier(name, "string", getPackageName()));
        } catch (Exception ignored) {
        }
        return name;
    }

    /**
     * Login maps to purpose 1 and anything else to purpose 2, the current-password prompt.
     */
    public void requestPassword(boolean isLogin, StringCallback callback, String email, boolean showSent, boolean showError) {
        showPasswordDialogOnUi(isLogin ? 1 : 2, callback, email, showSent, showError);
    }

    public void requestPrivacyOptions() {
        runOnUiThread(() -> showPrivacyOptions());
    }

    public int getBirthYearLimit17() {
        return Calendar.getInstance().get(Calendar.YEAR) - 17;
    }

    public void showYesNo(String title, String message, ConfirmCallback callback) {
        runOnUiThread(() -> showYesNoDialog(title, message, callback));
    }

    /**
     * Only whole years are subtracted, so birth year Y minus 12 gives 12 for the whole of year Y
     * whatever the birthday; an unknown year gives 0.
     */
    public int getAge() {
        return birthYear == 0 ? 0 : Calendar.getInstance().get(Calendar.YEAR) - birthYear;
    }

    public void requestEmail(StringCallback callback, String currentText) {
        showEmailDialogOnUi(1, callback, currentText, false);
    }

    /**
     * Code 1 runs activityResultCallback on success, code 5 hands the returned parcelable to
     * ResultHandler, and code 6 notifies the buyer on RESPONSE_CODE 0. For code 6 the consume call
     * through BillingHelper runs on a new thread whether or not the result was OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Callback callback = activityResultCallback;
                if (callback != null) {
                    callback.onDone();
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                ResultHandler.handle(data.getParcelableExtra(""));
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK && data.getIntExtra("RESPONSE_CODE", -1) == 0) {
                purchaseCallback.onPurchased();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        App.getBillingHelper(App.this).consumePurchase(App.getApiVersion(App.this), App.this.getPackageName(),
                                String.format("inapp:%s:%s", App.this.getPackageName(), App.getPendingSku()));
                    } catch (RemoteException ignored) {
                    }
                }
            }).start();
        }
    }

    /**
     * All scale values come from onCreate, so a density change ends the task instead of trying to
     * rescale the running views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            if (metrics.widthPixels == 0 || metrics.heightPixels == 0) {
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            if (metrics.density != density) {
                finishAffinity();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        IOSdialog.showDialog(this);
        super.onCreate(savedState);
        try {
            // When the installed package name differs, onCreate returns early, leaving instance
            // null and no content view set.
            if (!getPackageManager().getPackageInfo(getPackageName(), 0).packageName.equals("me.pou.apq")) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        instance = this;
        assets = getAssets();
        sdkInt = Build.VERSION.SDK_INT;
        // Portrait is requested before the first metrics are read, so width and height are usually
        // the portrait pair.
        setRequestedOrientation(1);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics.widthPixels == 0 || metrics.heightPixels == 0) {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;
        float savedDensity = 0.0F;
        // Zero metrics fall back to 1080x1920, which gives scales of 2.25 and 2.4.
        if (width == 0.0F) {
            width = 1080.0F;
        }
        if (height == 0.0F) {
            height = 1920.0F;
        }
        if (width <= height) {
            uiScaleX = width / 480.0F;
            uiScaleY = height / 800.0F;
            screenScale = uiAspectRatio = height / width;
        } else {
            uiScaleX = height / 480.0F;
            uiScaleY = width / 800.0F;
            screenScale = uiAspectRatio = width / height;
        }
        density = metrics.density;
        screenOrientation = ((WindowManager) getSystemService("window")).getDefaultDisplay().getOrientation();
        try {
            font = Typeface.createFromAsset(getAssets(), "fonts/Pou.ttf");
        } catch (Exception e) {
            font = Typeface.DEFAULT;
        }
        boldFont = Typeface.create(font, Typeface.BOLD);
        // Billing starts before the state is loaded; its first query only consumes the purchase
        // matching pendingSku.
        initBilling();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String savedSession = "";
        try {
            savedSession = prefs.getString("session", "");
        } catch (Exception ignored) {
        }
        serverClient = server = services = new ServerClient(this, savedSession);
        try {
            nickname = prefs.getString("nickname", "");
        } catch (Exception e) {
            nickname = "";
        }
        gameState = new PetState(false);
        int savedRevision = 0;
        boolean failedToLoad;
        try {
            int versionCode = prefs.getInt("version", 0);
            savedRevision = prefs.getInt("revision", 0);
            // A version of 0 means no save exists. Versions before 3 read the "stateCheck" key
            // with no session suffix, later ones read "check" with the session appended; a
            // mismatch or a failed fromJson marks the load as failed.
            if (versionCode > 0) {
                String stateString = prefs.getString("state", "");
                String storedCheck = prefs.getString(versionCode < 3 ? "stateCheck" : "check", "");
                String checkSuffix = versionCode < 3 ? "" : serverClient.session;
                String expectedCheck = makeCheckHash("" + versionCode + stateString + checkSuffix);
                failedToLoad = !storedCheck.equals(expectedCheck) || !gameState.fromJson(stateString, versionCode, savedRevision);
            } else {
                firstRun = true;
                failedToLoad = true;
            }
        } catch (Exception e) {
            failedToLoad = true;
        }
        // On failure a non-empty session marks sessionRestored and keeps the account label as
        // pendingNickname, then the state is reset and the session and nickname are cleared.
        if (failedToLoad) {
            if (!serverClient.session.equals("")) {
                sessionRestored = true;
                ShopItem account = serverClient.account;
                pendingNickname = account != null ? account.label : "";
            }
            gameState.reset();
            serverClient.session = "";
            nickname = "";
        } else {
            // Catches the pet up from its saved time to now in seconds, without a view to notify
            // yet.
            gameState.advanceTo(System.currentTimeMillis() / 1000.0, null);
            try {
                gameState.levelUpPending = prefs.getBoolean("uploadMyState", false);
            } catch (Exception ignored) {
            }
            try {
                gameState.active = prefs.getBoolean("uploadMyThumb", false);
            } catch (Exception ignored) {
            }
            try {
                lastUploadTime = prefs.getLong("lastStateUploadTime", 0L);
            } catch (Exception ignored) {
            }
        }
        try {
            muteSound = prefs.getBoolean("muteSound", false);
        } catch (Exception ignored) {
        }
        try {
            muteMusic = prefs.getBoolean("muteMusic", false);
        } catch (Exception ignored) {
        }
        try {
            disableMicro = prefs.getBoolean("disableMicro", false);
        } catch (Exception ignored) {
        }
        try {
            // The default is true on API 33+, where notifications need a runtime permission.
            disableNotifications = prefs.getBoolean("disableNotifications", sdkInt >= 33);
        } catch (Exception ignored) {
        }
        try {
            askedNotifications = prefs.getBoolean("askedToEnableNotifs", false);
        } catch (Exception ignored) {
        }
        try {
            disablePersonalizedAds = prefs.getBoolean("disablePersonalizedAds", false);
        } catch (Exception ignored) {
        }
        try {
            decidedOnPersonalizedAds = prefs.getBoolean("decidedOnPersonalizedAds", false);
        } catch (Exception ignored) {
        }
        try {
            gameColors = prefs.getInt("gameColors", 1);
        } catch (Exception ignored) {
        }
        try {
            lastPlayerSlot = prefs.getInt("lPS", 1);
        } catch (Exception ignored) {
        }
        try {
            lastGameSlot = prefs.getInt("lGS", 3);
        } catch (Exception ignored) {
        }
        try {
            hideStatusBar = prefs.getBoolean("hSFLD", false);
        } catch (Exception ignored) {
        }
        try {
            purchasedAny = prefs.getBoolean("dA", false);
        } catch (Exception ignored) {
        }
        // Runs after "dA" is read so that owned purchased items can also turn purchasedAny on.
        updateAdsDisabled();
        try {
            languageCode = prefs.getString("pL", "");
        } catch (Exception ignored) {
        }
        try {
            countryCode = prefs.getString("pLC", "");
        } catch (Exception ignored) {
        }
        applyLocale();
        try {
            savedDensity = prefs.getFloat("density", 0.0F);
        } catch (Exception ignored) {
        }
        try {
            birthYear = prefs.getInt("yOB", 0);
        } catch (Exception ignored) {
        }
        // false skips the consent request here, since requestConsentOnStart follows once the
        // layout exists.
        setBirthYear(birthYear, false);
        try {
            highGraphics = prefs.getBoolean("pHA", isApi31OrAbove());
        } catch (Exception ignored) {
        }
        // Saves from before revision 256 on API 31+ get high graphics even if the stored value
        // says otherwise.
        if (savedRevision < 256 && isApi31OrAbove()) {
            highGraphics = true;
        }
        soundPlayer = musicPlayer = sounds = sound = sfx = new SoundPlayer(this);
        sfxPlayer = new MusicPlayer(this);
        setVolumeControlStream(3);
        wifiSharer = new WifiSharer(this);
        // The discovery receiver is registered only when Bluetooth is available, matching the
        // isBluetoothActive check in onDestroy.
        if (sdkInt >= 5 && (bluetooth = new Connector(this)).isAvailable()) {
            registerReceiver(bluetooth.getDiscoveryReceiver(), bluetooth.createDiscoveryFilter());
        }
        try {
            bluetoothPreferred = prefs.getBoolean("bluetoothPrefered", false);
        } catch (Exception ignored) {
        }
        // A different saved revision or density makes cached bitmaps stale, so the whole cache is
        // cleared in the background.
        if (savedRevision != 267 || savedDensity != density) {
            clearCacheAsync();
        }
        // "start" is still set when the previous run did not reach onStop
        if (prefs.contains("start") && sdkInt < 31) {
            highGraphics = false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // onStop removes this key, so onCreate finding it means the previous run never stopped.
        editor.putBoolean("start", true);
        editor.apply();
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        setContentView(rootLayout);
        try {
            playServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0;
        } catch (Exception ignored) {
        }
        // Consent is requested before the first view so ads can initialize as early as possible.
        requestConsentOnStart();
        setActiveView(new RoomView(this, gameState, gameState.getCurrentRoom()), false, null);
        // Works because setActiveView attached the view synchronously on the UI thread.
        gameState.achievements.attach(currentView);
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(26, "pou:wakelock");
        // Only saves from revisions 1 to 240 migrate photos from the old external folder.
        if (savedRevision > 0 && savedRevision < 241) {
            migrateOldPhotos();
        }
        justCreated = true;
    }

    /**
     * Backs showDialog(1) and removeDialog(1) in setLoadingVisible below API 26; any other id
     * yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        LayoutInflater.from(this);
        ProgressDialog dialog;
        if (id != 1) {
            dialog = null;
        } else {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(getStringSafe(me.pou.apq.R.string.loading) + "...");
        }
        return dialog;
    }

    /**
     * Releases both players, unregisters the Bluetooth receiver when it was registered, and
     * destroys the banner before the framework teardown.
     */
    @Override
    protected void onDestroy() {
        soundPlayer.release();
        sfxPlayer.release();
        if (isBluetoothActive()) {
            try {
                unregisterReceiver(bluetooth.getDiscoveryReceiver());
            } catch (Exception ignored) {
            }
        }
        try {
            BaseAdView view = bannerAd;
            if (view != null) {
                view.destroy();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Back and Menu go to the current view only once it is ready and not closed; otherwise default
     * handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppView view = currentView;
        if (view != null && view.ready && !view.closed) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                view.onBackPressed();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                view.onMenuPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The state syncs only when a level-up is pending and the last upload is older than 86,400,000
     * ms, one day, so an upload 25 hours ago triggers one. The notification service starts here
     * and onResume stops it.
     */
    @Override
    protected void onPause() {
        saveAndUploadState(gameState.levelUpPending && lastUploadTime < System.currentTimeMillis() - 86400000L,
                gameState.active, true, false, null);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        currentView.pause();
        stopRecording();
        try {
            BaseAdView view = bannerAd;
            if (view != null) {
                view.pause();
            }
        } catch (Exception ignored) {
        }
        if (!disableNotifications) {
            try {
                startService(new Intent(getApplicationContext(), NotificationsService.class));
            } catch (Exception ignored) {
            }
        }
        super.onPause();
    }

    @Override
    public void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation purchase) {
        // Samsung purchases succeed on statusCode 0 for the pending transaction only; the request
        // ID is reset so a repeated callback is ignored.
        if (transactionId == pendingPurchaseRequest && statusCode == 0) {
            purchaseCallback.onPurchased();
            pendingPurchaseRequest = 0;
        }
    }

    /**
     * Any denied entry reports false, and so does an empty result array, which arrives when the
     * request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ConfirmCallback callback = permissionCallback;
        if (callback == null) {
            return;
        }
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != 0) {
                    permissionCallback.onResult(false);
                    return;
                }
            }
            permissionCallback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Stops the background notification service and clears posted notifications, advances the pet
     * except on the first resume, and mutes sound and music while muted or in airplane mode.
     */
    @Override
    protected void onResume() {
        stopService(new Intent(this, NotificationsService.class));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        if (!justCreated) {
            gameState.advanceTo(System.currentTimeMillis() / 1000.0, currentView);
        }
        try {
            wakeLock.acquire();
        } catch (SecurityException ignored) {
        }
        int airplaneMode = Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) != 0 ? 1 : 0;
        if (!muteSound && airplaneMode == 0) {
            soundPlayer.setVolume(SoundPlayer.defaultVolume);
        } else {
            soundPlayer.setVolume(0.0F);
        }
        if (!muteMusic && airplaneMode == 0) {
            sfxPlayer.setVolume(MusicPlayer.defaultVolume);
        } else {
            sfxPlayer.setVolume(0.0F);
        }
        applyLocale();
        currentView.resume();
        if (pendingBonusCoins) {
            pendingBonusCoins = false;
            int currentCoins = gameState.wallet.bonusCoins.getAmount();
            // Tops the balance up to the cap: with a cap of 100 and 30 coins held, 70 are added
            // and announced.
            if (currentCoins < CoinStore.getBonusCoinsCap()) {
                int reward = CoinStore.getBonusCoinsCap() - currentCoins;
                gameState.wallet.bonusCoins.add(reward);
                currentView.refreshCoins();
                showMessage(getStringSafe(me.pou.apq.R.string.thanks) + " ^_^",
                        getStringSafe(me.pou.apq.R.string.you_got_N_coins).replace("#", "" + reward));
            }
        }
        if (pendingExtraCoins) {
            pendingExtraCoins = false;
            int currentCoins = gameState.wallet.extraCoins.getAmount();
            if (currentCoins < CoinStore.getExtraCoinsCap()) {
                int reward = CoinStore.getExtraCoinsCap() - currentCoins;
                gameState.wallet.extraCoins.add(reward);
                currentView.refreshCoins();
                showMessage(getStringSafe(me.pou.apq.R.string.thanks) + " ^_^",
                        getStringSafe(me.pou.apq.R.string.you_got_N_coins).replace("#", "" + reward));
            }
        }
        try {
            BaseAdView view = bannerAd;
            if (view != null) {
                view.resume();
            }
        } catch (Exception ignored) {
        }
        // Re-checks owned purchases on every resume so purchases completed outside the app are
        // consumed.
        queryPurchases();
        // Below API 30 the fixed visibility flags are reapplied whenever the system clears bit 4,
        // so the bars hide again after the user reveals them.
        if (sdkInt < 30) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(5894);
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & 4) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
        if (justCreated) {
            justCreated = false;
        }
        super.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Requires a current view; sensors are registered only while a screen is active.
        currentView.onSensorChanged(event);
    }

    /**
     * Clearing "start" tells the next onCreate that this run stopped normally.
     */
    @Override
    protected void onStop() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("start");
            editor.apply();
        }
        super.onStop();
    }

    public void removeBannerOnUi() {
        runOnUiThread(() -> removeBanner());
    }

    public void showRewardedAdAsync(Callback callback) {
        runOnUiThread(() -> showRewardedAd(callback));
    }

    /**
     * The Counter carries the amount into the reward callback, which posts the grant to the UI
     * thread because it refreshes the coin display.
     */
    public void watchAdForCoins(int amount) {
        Counter reward = new Counter(amount);
        showRewardedAdAsync(() -> grantCoinRewardOnUi(reward));
    }

    /**
     * The energy grant runs on whatever thread RewardListener calls back on, since it does not
     * touch any view.
     */
    public void watchAdForEnergy(int amount) {
        Counter reward = new Counter(amount);
        showRewardedAdAsync(() -> grantEnergyReward(reward));
    }

    public void showRoomDialogAsync(int roomType, int nameId, boolean showNavigation) {
        runOnUiThread(() -> showRoomDialog(roomType, nameId, showNavigation));
    }

    /**
     * Every room is shown in portrait.
     */
    public void showRoom(int roomType, PetState petState, Callback callback) {
        switchViewAsync(() -> createRoomView(petState, roomType), 1, false, callback);
    }

    public void requestTargetEmail(StringCallback callback) {
        showEmailDialogOnUi(3, callback, null, false);
    }

    /**
     * An unknown birth year counts as under 12; otherwise birth years from the current year minus
     * 12 onward qualify.
     */
    public boolean isUnder12() {
        int year = birthYear;
        return year == 0 || year >= getBirthYearLimit12();
    }

    public void requestTargetNickname(StringCallback callback) {
        showNicknameDialogOnUi(2, callback, null, false, false);
    }

    public void requestInput(String title, String hint, boolean isPassword, String defaultText, boolean requirePositive, NameValidator validator) {
        runOnUiThread(() -> showInputDialog(isPassword, requirePositive, validator, title, hint, defaultText));
    }

    public boolean hasBannerAd() {
        return bannerAd != null;
    }

    public void showToastAsync(String message) {
        runOnUiThread(() -> showToast(message));
    }

    /**
     * Same rule as isUnder12 with a 17-year limit; it drives non-personalized ads and the
     * under-age consent tag.
     */
    public boolean isUnder17() {
        int year = birthYear;
        return year == 0 || year >= getBirthYearLimit17();
    }

    /**
     * Any running recorder is stopped first. A granted permission starts a new VoiceRecorder, with
     * exceptions and OutOfMemoryError swallowed, while a denial calls onDenied.
     */
    public void startRecording(VoiceListener listener, Callback onDenied) {
        stopRecording();
        requestPermission("android.permission.RECORD_AUDIO", 1, new ConfirmCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    try {
                        App.setVoiceRecorder(App.this, new VoiceRecorder(listener));
                        App.getVoiceRecorder(App.this).start();
                    } catch (Exception | OutOfMemoryError ignored) {
                    }
                } else {
                    onDenied.onDone();
                }
            }
        });
    }

    /**
     * Clears the recorder's recording flag and drops the reference so a new recording can start.
     */
    public void stopRecording() {
        VoiceRecorder recorder = voiceRecorder;
        if (recorder != null) {
            recorder.recording = false;
            voiceRecorder = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onItemInformationListReceived(int transactionId, int statusCode, ArrayList itemInformationList) {
    }

    @Override
    public void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket ticket) {
    }

    @Override
    public void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList purchasedItemInformationList) {
    }

    /**
     * Defers construction so switchViewAsync can build the view on the thread it chooses.
     */
    public interface ViewFactory {
        AppView createView();
    }

    /**
     * Receives the confirmed, space-normalized text from the nickname, email, password and captcha
     * dialogs.
     */
    public interface StringCallback {
        void accept3(String text);
    }

    /**
     * Chooses the banner ad unit in loadBannerAd; AgeSelectDialog also forces the under-13 content
     * rating.
     */
    public enum DialogType {
        GameDialog,
        AgeSelectDialog,
        HomeDialogs
    }

    public interface IntCallback {
        void onResult(int value);
    }
}
