/*
 * Shows one content pack chosen by an "id" extra, lets the user mark it as a favourite, download
 * its files through the system DownloadManager and open a verified file in an external app.
 * onCreate finds the pack in MainActivity.packs and fills the views. checkIfFilesExist then builds
 * a per-file status list by comparing each expected file on shared storage with its MD5, and that
 * list both feeds the download list and decides what a tap does. A download-complete receiver
 * rescans the files, and a second receiver reacts to ad consent changes. Favourites, installed
 * packs and saved packs are kept in shared preferences as strings of concatenated "pack<id>_"
 * tokens.
 */
package com.norvedex.mcpe;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvedex.mcpe.adapter.AdapterPackDownloads;
import com.norvedex.mcpe.adapter.ImageSliderAdapter;
import com.norvedex.mcpe.admob.AdmobStatus;
import com.norvedex.mcpe.admob.Constant;
import com.norvedex.mcpe.model.DownloadInfo;
import com.norvedex.mcpe.model.DownloadInfoWithStatus;
import com.norvedex.mcpe.model.DownloadStatus;
import com.norvedex.mcpe.model.Pack;
import com.norvedex.mcpe.model.PlayMarketBanner;
import com.norvedex.mcpe.util.NonScrollListView;
import com.norvedex.mcpe.util.SharedPrefs;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

public class PackDetailsActivity extends AppCompatActivity {
    /**
     * Stays null until onCreate finds a pack whose id equals the intent extra; almost every other
     * method dereferences it.
     */
    Pack pack = null;
    TextView title, packName, description, tvDescriptionTitle;
    ImageView image;
    ViewPager vpSlider;
    CircleIndicator indicator;
    /**
     * Static so other classes can reach the fonts; they are reloaded from assets on every
     * onCreate, and the regular face is passed to the downloads adapter.
     */
    public static Typeface tBold, tRegular;
    ImageView ivFavorite;
    /**
     * Favourite tokens read from the "pack" preference key; for id "7" this pack's token is
     * "pack7_".
     */
    String favs = "";
    AdapterPackDownloads adapterDownloads;
    NonScrollListView lvDownloads;
    /**
     * Collects the ids returned by DownloadManager.enqueue, one per started download.
     */
    ArrayList<Long> downloadIds = new ArrayList<>();
    DownloadManager downloadManager;
    private AdView mAdView;
    /**
     * Assigned only inside the Picasso success callback, so the dialog buttons cancel it inside
     * try blocks in case it is still unset.
     */
    AlertDialog alert;
    /**
     * Parallel to pack.getDownloads(): index i holds the status of download i, and list positions
     * index both.
     */
    ArrayList<DownloadInfoWithStatus> downloadInfoWithStatuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_details);
        mAdView = (AdView) findViewById(R.id.adView);
        // Both typefaces must exist before initView and checkIfFilesExist, which apply them to
        // views and the adapter.
        tBold = Typeface.createFromAsset(getAssets(), "font/bold.ttf");
        tRegular = Typeface.createFromAsset(getAssets(), "font/regular.ttf");
        favs = SharedPrefs.loadStringPrefs("pack", "", this);
        try {
            String id = getIntent().getStringExtra("id");
            // Linear scan with no break, so if several packs share the id, the last match wins.
            for (int i = 0; i < MainActivity.packs.size(); i++) {
                if (MainActivity.packs.get(i).getId().equals(id)) {
                    pack = MainActivity.packs.get(i);
                }
            }
            if (pack == null) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
        // Runs even after finish() was requested, because finish() does not stop this method;
        // initView has its own catch that shows an error and finishes again.
        initView();

        // Registered before the first scan so completion broadcasts are caught while the activity
        // lives; onDestroy unregisters it.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        checkIfFilesExist();

        if (MyApplication.mInterstitialAd != null && MyApplication.mInterstitialAd.isLoaded()) {
            MyApplication.mInterstitialAd.show();
        }

        registerReceiver(admobChangeStatus, new IntentFilter(Constant.ADMOB_CHANGE_STATUS));
        // If the ad SDK has already reported a status, apply it now; later changes arrive through
        // admobChangeStatus.
        if (MyApplication.admobStatus != AdmobStatus.NOT_INITIALIZED) {
            admobUpdateStatus(MyApplication.admobStatus);
        }
    }

    /**
     * Rebuilds the status list from disk on each call and installs a fresh adapter, so any
     * DOWNLOADING marks from earlier taps are replaced by DOWNLOADED or DEFAULT.
     */
    void checkIfFilesExist() {
        try {
            downloadInfoWithStatuses = new ArrayList<>();
            boolean isAnyFile = false;
            for (int i = 0; i < pack.getDownloads().size(); i++) {
                // Expected location is Downloads/<app name>/<pack title>/<download url>, the same
                // relative path startDownload gives DownloadManager.
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getResources().getString(R.string.app_name) + "/" + pack.getTitle() + "/" + pack.getDownloads().get(i).getUrl();
                // Every '#' is stripped here and in startDownload, so the checked path and the
                // download destination stay identical.
                File file = new File(filePath.replace("#", ""));
                Log.e("pack md5", pack.getDownloads().get(i).getMd5());
                // A file counts as downloaded only when it exists and its MD5 equals the pack's
                // value; a partial or altered file stays DEFAULT and can be downloaded again.
                if (file.exists() && pack.getDownloads().get(i).getMd5().equals(calculateMD5(file))) {
                    downloadInfoWithStatuses.add(new DownloadInfoWithStatus(pack.getDownloads().get(i), DownloadStatus.DOWNLOADED));
                    isAnyFile = true;
                } else {
                    downloadInfoWithStatuses.add(new DownloadInfoWithStatus(pack.getDownloads().get(i), DownloadStatus.DEFAULT));
                }
            }
            // When no file of this pack verifies, String.replace removes every occurrence of this
            // pack's token from the "save" list, including duplicates added by repeated
            // completions.
            if (!isAnyFile) {
                String packs = SharedPrefs.loadStringPrefs("save", "", this);
                packs = packs.replace("pack" + pack.getId() + "_", "");
                SharedPrefs.saveStringPrefs("save", packs, this);
            }
            lvDownloads = (NonScrollListView) findViewById(R.id.lv_downloads);
            lvDownloads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // DEFAULT starts a download, DOWNLOADED opens the file, and a tap on a
                        // DOWNLOADING row does nothing.
                        if (downloadInfoWithStatuses.get(position).getStatus() == DownloadStatus.DEFAULT) {
                            // Short-circuit: on Android 6+ without storage permission,
                            // checkPermissions asks for it and returns false, so nothing downloads
                            // until the user taps again after granting.
                            if (checkPermissions() && startDownload(position)) {
                                downloadInfoWithStatuses.get(position).setStatus(DownloadStatus.DOWNLOADING);
                                adapterDownloads.notifyDataSetChanged();
                            }
                        } else if (downloadInfoWithStatuses.get(position).getStatus() == DownloadStatus.DOWNLOADED) {
                            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getResources().getString(R.string.app_name) + "/" + pack.getTitle() + "/" + pack.getDownloads().get(position).getUrl();
                            File file = new File(filePath.replace("#", ""));
                            if (file.exists()) {
                                // Extension is the text after the last dot, e.g.
                                // "maps/castle.mcworld" gives "mcworld" and MIME type
                                // "application/mcworld" below.
                                String extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                                Intent intent;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(PackDetailsActivity.this, "com.norvedex.mcpe.provider", file));
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(file), "application/" + extension);
                                }
                                // Targets one fixed external activity by component name; if it is
                                // not installed, startActivity throws ActivityNotFoundException
                                // and a toast is shown.
                                intent.setComponent(new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity"));
                                try {
                                    startActivity(intent);
                                    // The "installed" token is appended only after the launch
                                    // succeeds; initView checks it next time to show the
                                    // already-installed banner.
                                    SharedPrefs.saveStringPrefs("installed", SharedPrefs.loadStringPrefs("installed", "", PackDetailsActivity.this) + "pack" + pack.getId() + "_", PackDetailsActivity.this);
                                    findViewById(R.id.llAlreadyInstalled).setVisibility(View.VISIBLE);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(PackDetailsActivity.this, "Please install Minecraft.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            adapterDownloads = new AdapterPackDownloads(this, downloadInfoWithStatuses, PackDetailsActivity.tRegular);
            lvDownloads.setAdapter(adapterDownloads);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the banner only for a personalized or non-personalized consent status and when
     * MyApplication supplies a request; every other case hides the view.
     */
    private void admobUpdateStatus(AdmobStatus status) {
        if (status == AdmobStatus.NON_PERSONALIZED || status == AdmobStatus.PERSONALIZED) {
            AdRequest adRequest = MyApplication.getAdRequest();
            if (adRequest != null && mAdView != null) {
                mAdView.loadAd(adRequest);
                // The view stays hidden until onAdLoaded makes it visible; a failed load leaves it
                // as it was.
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }
                });
            } else {
                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }
            }
        } else {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the new status from the broadcast extra; a missing or wrongly typed extra throws, and
     * is treated as NOT_INITIALIZED, which hides the banner.
     */
    private BroadcastReceiver admobChangeStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                AdmobStatus admobStatus = (AdmobStatus) intent.getSerializableExtra(Constant.ADMOB_STATUS);
                admobUpdateStatus(admobStatus);
            } catch (Exception e) {
                admobUpdateStatus(AdmobStatus.NOT_INITIALIZED);
            }
        }
    };

    private void initView() {
        try {
            title = (TextView) findViewById(R.id.tvTitle);
            title.setText(pack.getTitle());
            title.setTypeface(tRegular);
            packName = (TextView) findViewById(R.id.packName);
            packName.setText(pack.getTitle());
            packName.setTypeface(tBold);
            description = (TextView) findViewById(R.id.tvDescription);
            description.setText(pack.getText());
            description.setTypeface(tRegular);
            tvDescriptionTitle = (TextView) findViewById(R.id.tvDescriptionTitle);
            tvDescriptionTitle.setTypeface(tBold);
            image = (ImageView) findViewById(R.id.image);
            // The header image is the pack's first image, so an empty image list throws here and
            // is handled by the catch below.
            String url = "http://addons.example/ftp/addons/" + pack.getId() + "/" + pack.getImages().get(0);
            Glide.with(this).load(url).into(image);
            vpSlider = (ViewPager) findViewById(R.id.vpSlider);
            indicator = (CircleIndicator) findViewById(R.id.indicator);
            ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(this, pack.getId(), pack.getImages());
            vpSlider.setAdapter(imageSliderAdapter);
            indicator.setViewPager(vpSlider);
            ivFavorite = (ImageView) findViewById(R.id.ivFavorite);
            updateFavIcon();
            ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this pack's token in the favourites string, saves it under "pack" at
                    // once, then redraws the icon from the same string.
                    if (favs.contains("pack" + pack.getId() + "_")) {
                        favs = favs.replace("pack" + pack.getId() + "_", "");
                    } else {
                        favs = favs + "pack" + pack.getId() + "_";
                    }
                    SharedPrefs.saveStringPrefs("pack", favs, PackDetailsActivity.this);
                    updateFavIcon();
                }
            });
            // Substring test against the "installed" token list written by the download list's
            // open branch.
            if (SharedPrefs.loadStringPrefs("installed", "", this).contains("pack" + pack.getId() + "_")) {
                LinearLayout llAlreadyInstalled = (LinearLayout) findViewById(R.id.llAlreadyInstalled);
                TextView tvAlreadyInstalled = (TextView) findViewById(R.id.tvAlreadyInstalled);
                tvAlreadyInstalled.setTypeface(PackDetailsActivity.tRegular);
                llAlreadyInstalled.setVisibility(View.VISIBLE);
            } else {
                LinearLayout llAlreadyInstalled = (LinearLayout) findViewById(R.id.llAlreadyInstalled);
                llAlreadyInstalled.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.pack_details_error, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Streams the file in 8 KB chunks into an MD5 digest and returns 32 lowercase hex digits; it
     * returns null if MD5 is unavailable or the file cannot be opened, and "" on a read error, and
     * neither ever equals a real hash.
     */
    public static String calculateMD5(File updateFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("PAck Activity", "Exception while getting digest", e);
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            Log.e("PAck Activity", "Exception while getting FileInputStream", e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the digest an unsigned number, so a high first byte does not give a
            // negative hex string.
            BigInteger bigInt = new BigInteger(1, md5sum);
            // toString(16) drops leading zeros, e.g. a digest starting with byte 0x0a gives 31 hex
            // digits; "%32s" pads with one space, which becomes '0'.
            String output = String.format("%32s", bigInt.toString(16)).replace(' ', '0');
            Log.e("calc md5", output);
            return output;

        } catch (IOException e) {
            Log.e("Unable to proc for MD5", e.toString());
            return "";
        } finally {
            try {
                // Closed in finally so the stream is released whether hashing succeeded or threw.
                is.close();
            } catch (IOException e) {
                Log.e("PAck Activity", "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * Returns true once the request is queued; the caller then marks row i DOWNLOADING. Any
     * failure returns false and leaves the row DEFAULT.
     */
    private boolean startDownload(int i) {
        // May schedule the promo dialog before each download attempt; that method limits itself by
        // time.
        showBannerIfNeed();
        try {
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            String url = "http://addons.example/ftp/addons/" + pack.getId() + "/" + pack.getDownloads().get(i).getUrl();
            Log.e("url", url);
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // Allows Wi-Fi and mobile data but not roaming; DownloadManager holds the request
            // until such a network is available.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(pack.getTitle());
            request.setDescription(pack.getDownloads().get(i).getUrl());
            request.setVisibleInDownloadsUi(true);
            String filePath = "/" + getResources().getString(R.string.app_name) + "/" + pack.getTitle() + "/" + pack.getDownloads().get(i).getUrl();
            // Relative to the public Downloads folder, matching the path checkIfFilesExist hashes.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filePath.replace("#", ""));
            downloadIds.add(downloadManager.enqueue(request));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void updateDownloadBtnAfterDownload() {

    }

    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests WRITE_EXTERNAL_STORAGE with request code 1 when it is missing; the result
            // is only passed to super, so the user must tap again.
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reacts to every download-complete broadcast, without checking downloadIds, by appending this
     * pack's token to "save" and rescanning; the rescan removes the token again if no file
     * verifies.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            String packs = SharedPrefs.loadStringPrefs("save", "", PackDetailsActivity.this);
            packs += "pack" + pack.getId() + "_";
            SharedPrefs.saveStringPrefs("save", packs, PackDetailsActivity.this);
            checkIfFilesExist();
        }
    };

    private void updateFavIcon() {
        // Same token rule as the favourite toggle, so the icon always matches the saved string.
        if (favs.contains("pack" + pack.getId() + "_")) {
            ivFavorite.setImageResource(R.drawable.previw_fav_active);
        } else {
            ivFavorite.setImageResource(R.drawable.preview_fav_def);
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Unregisters both receivers registered in onCreate and releases the ad view before the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        unregisterReceiver(admobChangeStatus);
        unregisterReceiver(onComplete);
        super.onDestroy();
    }

    public void goToHelp(View view) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    /**
     * Forwards lifecycle to the ad view so it resumes and pauses together with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    void showBannerIfNeed() {
        try {
            Random rand = new Random();
            // Picks a random promo entry first; an empty banner list makes nextInt throw, which
            // the catch only logs.
            final PlayMarketBanner banner = MyApplication.banners.get(rand.nextInt(MyApplication.banners.size()));
            // show at most once every 12 hours
            if (SharedPrefs.loadLongPrefs("time", 0L, this) + 43200000L < System.currentTimeMillis()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
                final View view = getLayoutInflater().inflate(R.layout.dialog_download_app, null);
                TextView tvText = (TextView) view.findViewById(R.id.tvDialogMessage);
                tvText.setText(banner.getText());
                TextView tvNow = (TextView) view.findViewById(R.id.tvNow);
                tvNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String appPackageName = banner.getPackage();
                        try {
                            // Opens the store app by package name, and on
                            // ActivityNotFoundException falls back to the web details page.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        try {
                            alert.cancel();
                        } catch (Exception e) {
                        }
                    }
                });
                TextView tvLater = (TextView) view.findViewById(R.id.tvLater);
                tvLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            alert.cancel();
                        } catch (Exception e) {
                        }
                    }
                });
                final ImageView bannerImage = (ImageView) view.findViewById(R.id.bannerImage);
                // The dialog is built and shown only after the image loads; onError shows nothing.
                Picasso.with(this).load(banner.getImage()).into(bannerImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        builder.setView(view);
                        alert = builder.create();
                        alert.show();
                    }

                    @Override
                    public void onError() {

                    }
                });
                // The timestamp is saved as soon as loading starts, so a failed image load still
                // uses up the 12-hour slot.
                SharedPrefs.saveLongPrefs("time", System.currentTimeMillis(), this);
            }
        } catch (Exception e) {
            Log.e("banner error", e.toString());
            e.printStackTrace();
        }
    }
}
