/*
 * Shows a swipeable full-screen gallery of image files from the app's storage directory and lets
 * the user delete or share the page on display. The launching Intent supplies file names under
 * "imageList" and a start index under "position". Each name is joined to the directory from
 * Constant.getFilePath to form a path. A JazzyViewPager with a cube-out transition pages through
 * the list, and a delete removes the file, its list entry and its page. A banner ad is added when
 * the network is up and is paused, resumed and destroyed along with the activity.
 */
package titan.love.waterfall.frames;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hisham.jazzyviewpagerlib.JazzyViewPager;
import com.hisham.jazzyviewpagerlib.OutlineContainer;
import com.sangcomz.fishbun.util.TouchImageView;

import java.io.File;
import java.util.ArrayList;

import titan.love.waterfall.frames.utils.Constant;

public class FullscreenImageActivity extends AppCompatActivity {

    ImageView imageBack, imageDelete, imageShare;
    /**
     * Directory that every name in imageList is relative to; paging, delete and share all build
     * paths as filepath + "/" + name.
     */
    String filepath;
    ArrayList<String> imageList;
    /**
     * Index of the page to show first, read from the Intent and defaulting to 0.
     */
    int pos;
    AdView mAdView;
    MainAdapter mainAdapter;
    LinearLayout linearAdsBanner;
    JazzyViewPager pagerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);

        linearAdsBanner = findViewById(R.id.linearAds);
        // Ads are requested only when a network connection exists at creation; without one the
        // banner container stays empty.
        if (Constant.isNetworkConnected(this)) {
            addBannerAds();
        }

        filepath = Constant.getFilePath(getApplicationContext());

        Intent intent = getIntent();

        if (intent != null) {
            imageList = intent.getStringArrayListExtra("imageList");
            pos = intent.getIntExtra("position", 0);
        }

        imageBack = findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageDelete = findViewById(R.id.imageDelete);
        imageShare = findViewById(R.id.imageShare);
        pagerImage= findViewById(R.id.viewpager);
        setupJazziness(JazzyViewPager.TransitionEffect.CubeOut);

        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check covers the case where every image has been deleted and no page is
                // left to act on.
                if (imageList.size() > 0) {
                    new AlertDialog.Builder(FullscreenImageActivity.this)
                            .setTitle("Delete image")
                            .setMessage("Are you sure you want to delete this image?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Targets the file of the page now on screen, so a delete
                                    // follows the user's swipes rather than the starting position.
                                    File file = new File(filepath + "/" + imageList.get(pagerImage.getCurrentItem()));
                                    if (file.delete()) {
                                        // The list entry is dropped only after the file delete
                                        // succeeded, keeping the list in step with the disk; the
                                        // int argument selects removal by index, not by value.
                                        imageList.remove(pagerImage.getCurrentItem());
                                        Toast.makeText(FullscreenImageActivity.this, "Image deleted susccessfully", Toast.LENGTH_SHORT).show();
                                        // Asks the media scanner to re-check the deleted path so
                                        // gallery apps stop listing it; the completion callback
                                        // does nothing.
                                        MediaScannerConnection.scanFile(getApplicationContext(),
                                                new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                    public void onScanCompleted(String path, Uri uri) {
                                                    }
                                                });
                                        // Because getItemPosition returns POSITION_NONE, this
                                        // refresh rebuilds every page, so the removed image's page
                                        // disappears and later pages shift down.
                                        mainAdapter.notifyDataSetChanged();

                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                } else {
                    Toast.makeText(FullscreenImageActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageList.size() > 0) {
                    shareImg(filepath + "/" + imageList.get(pagerImage.getCurrentItem()));
                } else {
                    Toast.makeText(FullscreenImageActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    private void shareImg(String url) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        // The authority passed is the package name, so it must match the FileProvider authority
        // declared for the app; getUriForFile throws IllegalArgumentException for a file outside
        // its configured paths.
        Uri screenshotUri = FileProvider.getUriForFile(this, getPackageName(), new File(url));
        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        // The chooser is shown every time, even when a default app for sharing images is set.
        startActivity(Intent.createChooser(share, "Share image using"));
    }

    void addBannerAds() {

        // The child-count check stops repeated calls from adding a second AdView to the same
        // container.
        if (Constant.isNetworkConnected(this) && linearAdsBanner.getChildCount() <= 0) {
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.admob_banner));

            AdRequest adRequest = new AdRequest.Builder().build();

            linearAdsBanner.addView(mAdView);
            mAdView.loadAd(adRequest);

        }
    }

    @Override
    public void onPause() {
        // mAdView stays null when no ad was created, so each lifecycle call on it is guarded.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        pagerImage.setTransitionEffect(effect);

        mainAdapter = new MainAdapter();
        pagerImage.setAdapter(mainAdapter);
        // setPageMargin takes pixels, so the gap between pages is 30px whatever the screen
        // density.
        pagerImage.setPageMargin(30);
        // Called after the adapter is set so that the start index refers to an existing page; e.g.
        // position 3 opens on the fourth image.
        pagerImage.setCurrentItem(pos);
    }

    /**
     * Builds one zoomable page per entry in imageList and reads the list live, so deletions change
     * the page count.
     */
    private class MainAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = LayoutInflater.from(FullscreenImageActivity.this).inflate(R.layout.item_fullscreen_image, null);
            TouchImageView imageView = view.findViewById(R.id.touchImageView);
            final ProgressBar progressBar = view.findViewById(R.id.progressBar);
            // The spinner stays visible until Glide reports either success or failure; both
            // callbacks hide it.
            progressBar.setVisibility(View.VISIBLE);

            Glide.with(FullscreenImageActivity.this)
                    .load("file://" + filepath + "/" + imageList.get(position))
                    .apply(new RequestOptions()
                            .placeholder(R.color.black)
                            .error(R.color.black))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false in both callbacks lets Glide still put the error
                            // colour or the loaded image into the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);

            // The page fills the container in both width and height.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the page with JazzyViewPager by position; destroyItem later looks the page
            // up by that same position rather than by its object argument.
            pagerImage.setObjectForPosition(view, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(pagerImage.findViewFromObject(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // JazzyViewPager may wrap a page in an OutlineContainer, so the wrapper's first child
            // is compared with the stored page.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages, which keeps the positions correct after a removal.
            return POSITION_NONE;
        }
    }
}
