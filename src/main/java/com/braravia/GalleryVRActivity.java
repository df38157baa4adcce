/*
 * Shows a VR gallery menu: a 360 background image with up to five video thumbnails per page as
 * gaze-selectable hotspots, plus prev, page and next buttons. start stores the app in the static
 * appSaved and the tag in tagId; onCreate picks the video list from them, computes the page count,
 * builds the VR library and lays out the first page. After that the eye-pick listener drives
 * everything: holding the gaze on a hotspot for over 3000 ms either opens the video player with
 * the hotspot's title as its URI or changes page and rebuilds every hotspot. Eye picks are ignored
 * until firstCancel becomes 1, 3 seconds after each resume.
 */
package com.braravia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDHotspotBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.model.MDRay;
import com.asha.vrlib.plugins.IMDHotspot;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.braravia.add360.Common360Activity;
import com.braravia.model.Prefs_;
import com.braravia.model.entities.App;
import com.braravia.model.entities.Video;
import com.braravia.utils.BitmapUtils;
import com.braravia.utils.MDHotspotBasePlugin;
import com.braravia.utils.MDHotspotButtonPlugin;
import com.braravia.utils.MDHotspotVideoPlugin;
import com.braravia.utils.MDHotspotVideoThumbnail;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class GalleryVRActivity extends Common360Activity {


    private Target mTargetBackground;
    Prefs_ prefs;
    ArrayList<Video> videos;
    /**
     * Paging state: page is zero-based and lastPage is the page count. itemByPage sets the page
     * size, and FillHotspotsObjectList has exactly five slots to place them in.
     */
    int totalVideos = 0;
    int lastPage = 0;
    int page =0;
    int itemByPage = 5;
    /**
     * 0 means eye picks are rejected; activateFirstCancel sets it to 1 and onResume sets it back
     * to 0.
     */
    int firstCancel = 0;
    /**
     * Static, so it is shared by all instances; each start sets it, the two-argument one to 0.
     */
    private static int tagId;

    Handler seekHandler = new Handler();
    Runnable activateFirstCancel = new Runnable() {
        @Override
        public void run() {
            firstCancel = 1;
        }
    };

    /**
     * Recibe DOS parametros
     * @param context
     * @param app
     */
    public static void start(Context context, App app){
        // Targets the subclass GalleryVRActivity_, whose onCreate sets prefs before this class's
        // onCreate needs it.
        Intent intent = new Intent(context, GalleryVRActivity_.class);
        appSaved = app;
        // Resets the shared tag so a plain start shows every video, even when an earlier
        // three-argument start had set one.
        tagId = 0;
        context.startActivity(intent);
    }

    /**
     * Recibe TRES parametros incluye un tag
     * @param context
     * @param app
     * @param id
     */
    public static void start(Context context, App app, int id){
        start(context, app);
        // The activity is created after this returns, so it reads this tag.
        tagId = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before createVRLibrary, because the library is built into the
        // gl_view inside it.
        setContentView(com.braravia.R.layout.activity_gallery_vr);

        // 0 means no tag filter; any other value keeps only the videos carrying that tag.
        if(tagId == 0)
            videos = appSaved.getVideos();
        else
            videos = appSaved.getVideosWithTagId(tagId);

        totalVideos = videos.size();
        // Float division before ceil: 12 videos give 12 / 5 = 2.4, so 3 pages; 0 videos give 0
        // pages and no navigation buttons.
        lastPage = (int) Math.ceil((float)totalVideos / itemByPage);

        mVRLibrary = createVRLibrary();
        loadItemsScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, not only the first, so the delay applies each time this screen
        // comes back.
        firstCancel = 0;
        // ignore eye picks during the first 3 seconds
        seekHandler.postDelayed(activateFirstCancel, 3000);
    }

    private void loadItemsScreen() {
        // Thumbnails are added first, then the navigation buttons, all as plugins on the current
        // VR library.
        ArrayList<Video> videos =getVideosFromPagination();
        AddVideos(videos);
        AddButtons(videos);
    }

    private ArrayList<Video> getVideosFromPagination() {
        ArrayList<Video> videosInPage = new ArrayList<>();
        // The end index is clamped to the list size: page 2 of 12 videos covers indices 10 and 11,
        // two items, while a full page gives five.
        int fromIndex = page*itemByPage;
        int toIndex = (page+1)*itemByPage>videos.size()?videos.size():(page+1)*itemByPage;
        for(int i = fromIndex; i< toIndex;i++ )
            videosInPage.add(videos.get(i));
        return videosInPage;
    }

    private void AddVideos(ArrayList<Video> videos) {
        List<MDHotspotVideoThumbnail> hotspots =FillHotspotsObjectList(videos);
        for(MDHotspotVideoThumbnail h:hotspots)
            AddMDHotspotVideo(h);
    }

    private void AddButtons(ArrayList<Video> videos) {
        // Prev appears from the second page on, the page label only when there is more than one
        // page, and next until the last page; on page 0 of 3 this adds the label 1 / 3 and next.
        if(page>0) {
            MDPosition posPrev = MDPosition.newInstance().setAngleX(20).setX(-0).setZ(-12).setY(-5).setYaw(0);
            MDHotspotBuilder hsBuilderPrev = MDHotspotBuilder.create().size(3, 3).
                    provider(new MDVRLibrary.IBitmapProvider() {
                        @Override
                        public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                            callback.texture(BitmapFactory.decodeResource(getResources(), com.braravia.R.drawable.prev));
                        }
                    }).title("prev").
                            position(posPrev);
            MDHotspotButtonPlugin prevButton = new MDHotspotButtonPlugin(hsBuilderPrev);
            getVRLibrary().addPlugin(prevButton);
        }

        if(lastPage>1){
            MDPosition posPage = MDPosition.newInstance().setAngleX(-0).setX(-0).setZ(-12).setY(-5).setYaw(0);
            MDHotspotBuilder hsBuilderPage = MDHotspotBuilder.create().size(3, 3).
                    provider(new MDVRLibrary.IBitmapProvider() {
                        @Override
                        public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                            // Built when the texture is requested; page is zero-based, so the
                            // label shows page + 1.
                            String str = String.valueOf(page+1)+ " / "+ String.valueOf(lastPage);
                            callback.texture(BitmapUtils.drawTextToBitmap(getApplicationContext(), com.braravia.R.drawable.circle_black,str,70));
                        }
                    }).title("page").
                            position(posPage);
            MDHotspotButtonPlugin pageButton = new MDHotspotButtonPlugin(hsBuilderPage);
            getVRLibrary().addPlugin(pageButton);
        }

        if(page+1<lastPage){
            MDPosition posNext = MDPosition.newInstance().setAngleX(-20).setX(-0).setZ(-12).setY(-5).setYaw(0);
            MDHotspotBuilder hsBuilderNext = MDHotspotBuilder.create().size(3, 3).
                    provider(new MDVRLibrary.IBitmapProvider() {
                        @Override
                        public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                            callback.texture(BitmapFactory.decodeResource(getResources(), com.braravia.R.drawable.next));
                        }
                    }).title("next").
                            position(posNext);
            MDHotspotButtonPlugin nextButton  = new MDHotspotButtonPlugin(hsBuilderNext);
            getVRLibrary().addPlugin(nextButton);
        }


    }

    /**
     * Glide delivers the bitmap asynchronously and hands it to the VR texture callback, then
     * clears the busy state through cancelBusy.
     */
    private void loadImage(Uri url, final MD360BitmapTexture.Callback callback) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.texture(resource);
                cancelBusy();
            }
        };
        Glide.with(getApplicationContext()).load(url).asBitmap().into(target);
    }

    /**
     * Serves the thumbnails; unlike loadImage it does not call cancelBusy.
     */
    private void loadImageSmall(Uri url, final MD360BitmapTexture.Callback callback) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.texture(resource);

            }
        };
        Glide.with(getApplicationContext()).load(url).asBitmap().into(target);
    }

    /**
     * create a new instance of MDVRLibrary, remember to keep the instance.
     *
     * @return MDVRLibrary instances.
     */
    @Override
    protected MDVRLibrary createVRLibrary() {
        final Uri urlBackground = Uri.parse(appSaved.getBackgroundMenu360Path());

        // Collects every plugin hotspot that has been pulled nearer so all can be pushed back when
        // the gaze leaves; it lives as long as the library built here.
        final ArrayList<IMDHotspot> saveHotspots = new ArrayList<>();
        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_GLASS)
                .interactiveMode(4)
                .asBitmap(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(final MD360BitmapTexture.Callback callback) {

                        //cargo la imagen por galdide
                        loadImage(urlBackground, callback);
                    }

                })
                .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                    @Override
                    public void onNotSupport(int mode) {
                        String tip = mode == MDVRLibrary.INTERACTIVE_MODE_MOTION
                                ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode);
                        Toast.makeText(GalleryVRActivity.this, tip, Toast.LENGTH_SHORT).show();
                    }
                })
                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(true).setScale(0.95f))

                .listenTouchPick(new MDVRLibrary.ITouchPickListener() {
                    @Override
                    public void onHotspotHit(IMDHotspot hitHotspot, MDRay ray) {
                        Log.d("TEMA: ", "Ray:" + ray + ", hitHotspot:" + hitHotspot);
                    }
                })
                .pinchEnabled(true)
                .listenEyePick(new MDVRLibrary.IEyePickListener() {
                    @Override
                    public void onHotspotHit(IMDHotspot hitHotspot, long eyePickIntervalMs) {
                        // Before firstCancel is set, each pick is cleared so no gaze time
                        // accumulates.
                        if(firstCancel==0) {
                            getVRLibrary().resetEyePick();
                            return;
                        }
                        CircularProgressView progressBarLeft = findViewById(R.id.progressBarLeft);
                        CircularProgressView progressBarRight = findViewById(R.id.progressBarRight);

                        // The page label counts as no hit, so it never shows progress or triggers
                        // an action; both progress rings are hidden and every saved hotspot is
                        // moved back.
                        if (hitHotspot==null || hitHotspot.getTitle().equals("page") ) { //no esta sobre nado y quito cualquier luz que hubiera
                            progressBarLeft.setProgress(0);
                            progressBarRight.setProgress(0);
                            progressBarRight.setVisibility(View.GONE);
                            progressBarLeft.setVisibility(View.GONE);
                            for(IMDHotspot h:saveHotspots) {
                                if (h instanceof MDHotspotBasePlugin)
                                    ((MDHotspotBasePlugin) h).resetPositionZ();
                            }
                        } else {
                            if (hitHotspot instanceof MDHotspotBasePlugin) {
                                if (!saveHotspots.contains(hitHotspot))
                                    saveHotspots.add(hitHotspot);

                                MDHotspotBasePlugin hotSpotBase = (MDHotspotBasePlugin) hitHotspot;
                                // Pulls the looked-at hotspot nearer; it stays near until a later
                                // miss resets all saved hotspots.
                                hotSpotBase.nearZ(1f);
                            }
                            long interval = System.currentTimeMillis() -eyePickIntervalMs;

                            // Integer math, then truncation, maps 3000 ms to 100: an interval of
                            // 1500 gives 1500 * 100 / 3000 = 50, and above 3000 the value exceeds
                            // 100.
                            float progress = (int) (interval * 100 / 3000);
                            progressBarLeft.setProgress(progress);
                            progressBarRight.setProgress(progress);
                            progressBarLeft.setVisibility(View.VISIBLE);
                            progressBarRight.setVisibility(View.VISIBLE);

                            // A gaze held longer than 3000 ms selects the hotspot.
                            if (interval > 3000) {
                                if (hitHotspot instanceof MDHotspotVideoPlugin) {
                                    // The pick is cleared before launching so the same gaze does
                                    // not fire again; the title holds the video path chosen in
                                    // AddMDHotspotVideo.
                                    getVRLibrary().resetEyePick();
                                    VideoPlayerVRActivity.start(getApplicationContext(), Uri.parse(hitHotspot.getTitle()));
                                }


                                if (hitHotspot instanceof MDHotspotButtonPlugin) {
                                    if (hitHotspot.getTitle() == "prev")
                                        page--;
                                    if (hitHotspot.getTitle() == "next")
                                        page++;
                                    // All plugins are dropped and the screen is rebuilt for the
                                    // new page value, including only the buttons that fit it.
                                    getVRLibrary().removePlugins();
                                    loadItemsScreen();
                                }
                            }
                        }
                    }
                })
                .build(com.braravia.R.id.gl_view);
    }

    /**
     * Places up to five thumbnails at fixed angles 0, 35, -35, 70 and -70, all 10 units in front;
     * an empty list returns empty, and entries past the fifth are not placed.
     */
    private List<MDHotspotVideoThumbnail> FillHotspotsObjectList(ArrayList<Video> videos) {
        List<MDHotspotVideoThumbnail>  hotSpots = new ArrayList<MDHotspotVideoThumbnail>();
        if(videos.size() ==0)
            return hotSpots;

        MDPosition pos1 = MDPosition.newInstance().setX(0).setZ(-10).setY(0).setYaw(0);  //para 0

        hotSpots.add(new MDHotspotVideoThumbnail(pos1,videos.get(0)));
        if(videos.size() ==1)
            return hotSpots;

        MDPosition pos2 = MDPosition.newInstance().setAngleX(35).setX(-0).setZ(-10).setY(0).setYaw(0);
        hotSpots.add(new MDHotspotVideoThumbnail(pos2,videos.get(1)));
        if(videos.size() ==2)
            return hotSpots;

        MDPosition pos3 = MDPosition.newInstance().setAngleX(-35).setX(-0).setZ(-10).setY(0).setYaw(0);
        hotSpots.add(new MDHotspotVideoThumbnail(pos3,videos.get(2)));
        if(videos.size() ==3)
            return hotSpots;

        MDPosition pos4 = MDPosition.newInstance().setAngleX(70).setX(-0).setZ(-10).setY(0).setYaw(0);
        hotSpots.add(new MDHotspotVideoThumbnail(pos4,videos.get(3)));
        if(videos.size() ==4)
            return hotSpots;

        MDPosition pos5 = MDPosition.newInstance().setAngleX(-70).setX(-0).setZ(-10).setY(0).setYaw(0);
        hotSpots.add(new MDHotspotVideoThumbnail(pos5,videos.get(4)));
        return hotSpots;
    }

    private void AddMDHotspotVideo(final MDHotspotVideoThumbnail videoThumbnail) {
        // The title is the video path for the current quality preference, read now, and the
        // eye-pick listener parses it as the URI to play; the thumbnail image is fetched only when
        // the library asks for it.
        MDHotspotBuilder hsBuilder1 = MDHotspotBuilder.create().size(4, 4).
                provider(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(MD360BitmapTexture.Callback callback) {

                        loadImageSmall(videoThumbnail.getUriThumbnail(), callback);
                    }
                }).title(videoThumbnail.getVideo().getPathInQualityOk(prefs.videoQuality().get())).
                        position(videoThumbnail.getPosition());

        MDHotspotVideoPlugin videoPlugin = new MDHotspotVideoPlugin(hsBuilder1);
        getVRLibrary().addPlugin(videoPlugin);
    }

}
