/*
 * Drives the app's image upload screens end to end under Robolectric. Photos are first put on the
 * emulated device with DeviceImages. Robolectric only records the intents a screen starts, so each
 * step reads the last started intent and builds the next activity from it by hand. Results go back
 * to the upload screen by receiveResult, and image lists by newIntent, as the app would deliver
 * them. Each test then checks the toasts and what the server recorded for the logged-in phone;
 * uploadScreen and confirmUpload give the later tests a ready screen and the two taps that start
 * an upload.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mivolix.gwzg.activity.LoginActivity;
import com.mivolix.gwzg.activity.MainActivity;
import com.mivolix.gwzg.activity.TakePhotoActivity;
import com.mivolix.gwzg.activity.imageupload.BucketChooseActivity;
import com.mivolix.gwzg.activity.imageupload.ImageChooseActivity;
import com.mivolix.gwzg.activity.imageupload.ImageZoomActivity;
import com.mivolix.gwzg.activity.imageupload.UploadActivity;
import com.mivolix.gwzg.activity.imageupload.model.ImageItem;
import com.mivolix.gwzg.api.HttpApi;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.kasogg.gwzg.R;

/**
 * Native graphics mode: bitmaps are decoded and drawn by the real Android graphics code instead of
 * Robolectric's shadows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest extends AppTestCase {
    /**
     * Three images are gathered: one from the camera and two from an album. One of them is then
     * deleted in the zoom view, and the submission that follows a login must carry exactly two
     * file URLs.
     */
    @Test
    public void photosFromCameraAndAlbumAreUploadedAndSubmitted() throws Exception {
        // DCIM gets two photos and Download one, so the album list later shows two folders.
        DeviceImages device = DeviceImages.install();
        device.addPhoto("DCIM", "a.jpg");
        device.addPhoto("DCIM", "b.jpg");
        device.addPhoto("Download", "c.jpg");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.rl_take_fgoods).performClick();
        // The main screen only recorded the upload intent, so the test builds and sets up the
        // upload activity from it.
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        UploadActivity upload = controller.get();
        // Submitting with no images only shows a toast asking for images first.
        upload.findViewById(R.id.btn_titlebar_right).performClick();
        assertEquals("请先选择图片！", lastToast());

        // The upload screen opens its picture-source popup after a delay of its own; the last test
        // checks that it stays shut once the screen is gone.
        pass(600);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.lv_capture).performClick();
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera: it writes a photo to the path the app asked for in
        // EXTRA_OUTPUT and returns RESULT_OK with no data.
        DeviceImages.writePhoto(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        GridView grid = (GridView) upload.findViewById(R.id.gridView);
        // Two cells: the camera photo and a trailing add cell, whose item is null.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
                ((ImageItem) grid.getItemAtPosition(0)).sourcePath);
        assertNull(grid.getItemAtPosition(1));

        // Tapping the add cell at position 1 brings the same popup back, now used for the album.
        grid.performItemClick(null, 1, 1);
        popup.getContentView().findViewById(R.id.lv_choose).performClick();
        BucketChooseActivity buckets = next(upload, BucketChooseActivity.class);
        ListView bucketList = (ListView) buckets.findViewById(R.id.listView);
        assertEquals(2, bucketList.getAdapter().getCount());
        bucketList.performItemClick(null, 1, 1);
        ImageChooseActivity chooser = next(buckets, ImageChooseActivity.class);
        GridView images = (GridView) chooser.findViewById(R.id.gridView);
        pass(10);
        // After 10 ms of layout, the first cell's image view must have a real height.
        assertTrue(images.getChildAt(0).findViewById(R.id.imageView).getHeight() > 0);
        assertEquals("取消", ((TextView) chooser.findViewById(R.id.btn_titlebar_right)).getText().toString());
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        // The counter starts from the camera photo already on the upload screen, so one held plus
        // two ticked reads 3.
        assertEquals("完成(3/9)", ((Button) chooser.findViewById(R.id.btn_finish)).getText().toString());
        chooser.findViewById(R.id.btn_finish).performClick();
        // Finishing the chooser starts the upload screen again; newIntent hands that intent to the
        // existing activity, so the same grid object grows.
        controller.newIntent(shadowOf(chooser).getNextStartedActivity());
        // Three images plus the add cell give 4.
        assertEquals(4, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        ActivityController<ImageZoomActivity> zoom = Robolectric.buildActivity(ImageZoomActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup();
        assertEquals("删除", ((TextView) zoom.get().findViewById(R.id.btn_titlebar_right)).getText().toString());
        // The right title button deletes; the positive button of the alert it opens confirms.
        zoom.get().findViewById(R.id.btn_titlebar_right).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
        zoom.get().findViewById(R.id.btn_titlebar_left).performClick();
        pass(10);
        // The zoom screen is taken through pause, stop and destroy before the intent it started is
        // read back.
        zoom.pause().stop().destroy();
        controller.newIntent(shadowOf(zoom.get()).getNextStartedActivity());
        // One image is removed, so two images plus the add cell give 3.
        assertEquals(3, grid.getAdapter().getCount());

        upload.findViewById(R.id.btn_titlebar_right).performClick();
        // Submitting while logged out starts the login screen for a result, with "from" set to 3.
        Intent loginIntent = startedForResult(upload, LoginActivity.class);
        assertEquals(3, loginIntent.getIntExtra("from", 0));
        // The login's result code is handed back as the login screen set it, and submission then
        // goes on to the confirm dialog.
        shadowOf(upload).receiveResult(loginIntent, shadowOf(logIn("13700001111", 3)).getResultCode(), null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(upload::isFinishing);
        assertEquals("提交成功", lastToast());
        // The submission is stored as a type "2" message whose fileUrl joins the uploaded URLs
        // with commas: one per remaining image, so 2.
        JSONObject message = server.messagesOf("13700001111").getJSONObject(0);
        assertEquals("2", message.getString("type"));
        assertEquals(2, message.getString("fileUrl").split(",").length);
    }

    @Test
    public void takePhotoUploadsTheTickedImages() throws Exception {
        DeviceImages device = DeviceImages.install();
        device.addPhoto("DCIM", "a.jpg");
        device.addPhoto("DCIM", "b.jpg");
        File c = device.addPhoto("DCIM", "c.jpg");
        logIn("13700002222", 4);
        // TakePhotoActivity is opened already logged in, so its upload goes straight to the
        // server.
        TakePhotoActivity take = start(TakePhotoActivity.class, null);
        GridView grid = (GridView) take.findViewById(R.id.gvImgs);
        // The adapter is set only after the device photos are loaded, so the test waits for it.
        waitFor(() -> grid.getAdapter() != null);
        // Three photos give four entries, with the last-added photo at position 1.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(c.getPath(), grid.getAdapter().getItem(1));
        take.findViewById(R.id.btn_bottom_right).performClick();
        assertEquals("请选择图片", lastToast());

        // Robolectric lays out no grid children on its own; populateItems makes them so the cells
        // can be clicked.
        shadowOf(grid).populateItems();
        assertTrue(grid.getChildAt(1).findViewById(R.id.list_item_iv).getHeight() > 0);
        // Position 1 is bound into the view made for position 0, as grid recycling does. Its check
        // box must still show, so binding has to set the visibility every time.
        View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.list_item_cb).getVisibility());
        // Ticks go through each cell's click area, not the check box itself; two ticks set the
        // counter to 2.
        grid.getChildAt(1).findViewById(R.id.list_item_cb_click_area).performClick();
        grid.getChildAt(2).findViewById(R.id.list_item_cb_click_area).performClick();
        assertEquals("2", ((TextView) take.findViewById(R.id.tvAlbumChecked)).getText().toString());
        take.findViewById(R.id.btn_bottom_right).performClick();
        waitFor(() -> lastToast().startsWith("上传完成"));
        assertEquals("上传完成：成功2张，共2张", lastToast());
        // The progress dialog must be closed once the "upload done: 2 of 2" toast is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBatchWithAFailedImageSubmitsNothingAndItsRetrySendsEachImageOnce() throws Exception {
        logIn("13700003333", 4);
        // An image that cannot be read yet: a folder under its name.
        File later = new File(RuntimeEnvironment.getApplication().getFilesDir(), "later.jpg");
        assertTrue(later.mkdirs());
        File photo = DeviceImages.writePhoto(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.jpg").getPath());
        UploadActivity upload = uploadScreen(later, photo);
        // Every server answer now waits 300 ms, and the readable image's upload still must not
        // lead to a submission.
        server.delay = 300;
        confirmUpload(upload);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片上传失败，请重试！", lastToast());
        // One failed image stops the whole batch: the server records no message for this phone.
        assertEquals(0, server.messagesOf("13700003333").size());

        server.delay = 0;
        assertTrue(later.delete());
        // The folder becomes a real photo, and the same screen retries.
        DeviceImages.writePhoto(later.getPath());
        confirmUpload(upload);
        waitFor(upload::isFinishing);
        // Two URLs mean each image was sent once on the retry: a.jpg uploaded again next to a copy
        // kept from the first try would give 3.
        assertEquals(2, server.messagesOf("13700003333").getJSONObject(0).getString("fileUrl").split(",").length);
    }

    @Test
    public void answersThatAreNotJsonEndTheUploadWithAMessage() throws Exception {
        logIn("13700004444", 4);
        AtomicReference<String> uploadAnswer = new AtomicReference<>("busy");
        HttpServer plain = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every path answers plain "busy", which is not JSON; paths under /common/ answer whatever
        // uploadAnswer holds at that moment.
        plain.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().startsWith("/common/") ? uploadAnswer.get() : "busy")
                    .getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        // The app's requests go to this local server on the free port it was given.
        HttpApi.serverOverride = "http://localhost:" + plain.getAddress().getPort();
        UploadActivity upload = uploadScreen(DeviceImages.writePhoto(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.jpg").getPath()));
        try {
            confirmUpload(upload);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Round one: the upload answer is not JSON, and the upload ends with the failure toast
            // rather than hanging.
            assertEquals("图片上传失败，请重试！", lastToast());

            // Round two: the upload answer is valid JSON with code 6000, but the submission answer
            // is still "busy", so the run must fail again.
            uploadAnswer.set("{\"code\":6000,\"data\":\"a.jpg\"}");
            // Clearing the toasts makes sure the next check reads this round's toast, not the
            // first one.
            ShadowToast.reset();
            confirmUpload(upload);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("图片上传失败，请重试！", lastToast());
        } finally {
            // The local server is stopped even when an assertion fails.
            plain.stop(0);
        }
    }

    @Test
    public void screensLeftOrRecreatedOpenNothingMore() {
        ActivityController<UploadActivity> upload = Robolectric.buildActivity(UploadActivity.class).setup();
        // The screen is left with its back button and destroyed before its delayed popup is due;
        // after 600 ms no popup may be showing.
        upload.get().findViewById(R.id.btn_titlebar_left).performClick();
        upload.pause().stop().destroy();
        pass(600);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup == null || !popup.isShowing());

        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(new ImageItem());
        ActivityController<ImageZoomActivity> zoom = Robolectric.buildActivity(ImageZoomActivity.class,
                new Intent().putExtra("selected_image_list", images)).setup();
        // Recreating the zoom screen with one image must start no activity at all.
        zoom.recreate();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The upload screen holding these files, as the chooser hands them back. */
    private static UploadActivity uploadScreen(File... files) {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (File file : files) {
            ImageItem image = new ImageItem();
            image.sourcePath = file.getPath();
            images.add(image);
        }
        // The screen is set up empty, then given the list through newIntent under the
        // "selected_image_list" key, the same way screens hand images back in the first test.
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class).setup();
        controller.newIntent(new Intent().putExtra("selected_image_list", images));
        return controller.get();
    }

    /**
     * Taps submit and then the confirm button of the dialog it opens. Callers log in first; logged
     * out, submit starts the login screen instead and no dialog comes.
     */
    private static void confirmUpload(UploadActivity upload) {
        upload.findViewById(R.id.btn_titlebar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
    }
}
