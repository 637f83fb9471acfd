/*
 * Base activity for writing a message with an optional photo, built entirely in code inside one
 * RelativeLayout. onCreate measures the screen, creates the root layout, calls createViews and
 * then arrangeViews, and finally asks the subclass isReady/onNotReady. The camera button opens a
 * take/choose/remove dialog, and onActivityResult turns the picked image into a small,
 * white-framed, tilted thumbnail placed next to the button. On a configuration change every view
 * is detached and laid out again from fresh dimensions. Subclasses supply submit, readiness and
 * deferred-send behaviour, and the shared SearchState tracker session is opened in onStart and
 * closed in onStop.
 */
package com.dorvovo.parkfinder.view.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.callbacks.ResultListener;
import app.config.BitmapLoader;
import app.config.SearchState;

public abstract class AbstractSocialMediaActivity
    extends Activity
{
    //-------------------------------------------------------------------------
    // Data members
    //-------------------------------------------------------------------------

    protected String imagePath;
    /**
     * True only after onActivityResult has shown a thumbnail for a picked image; hideThumbnail
     * sets it back to false.
     */
    protected boolean hasImage;
    protected boolean pending;
    /**
     * Parent of every top-level view; each position is a RelativeLayout rule against this layout
     * or against a sibling's id.
     */
    protected RelativeLayout rootLayout;

    protected View headerView;
    protected Button sendButton;
    protected EditTextWithBadge messageBox;
    protected TextView counterText;
    protected CheckBox shareLocationCheckBox;
    protected ImageButton cameraButton;
    /**
     * Wraps cameraButton; arrangeViews positions this container, and the button sits inside it.
     */
    protected RelativeLayout imageButtonContainer;
    protected ImageView thumbnailView;
    /**
     * Holds thumbnailView; it is only created once the first image result arrives.
     */
    protected RelativeLayout imageContainer;

    /**
     * Half of the screen width not covered by the message box, so controls aligned left or right
     * line up with the box edges; a 480 px wide screen gives 24.
     */
    private int horizontalMargin;
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Set when thumbnailView is first created, to 1.25 times the camera button width, or 0 if
     * there is no camera button.
     */
    private int thumbnailWidth;
    private int thumbnailHeight;
    /**
     * Lets the anonymous dialog listener pass the activity as a Context.
     */
    AbstractSocialMediaActivity self;
    /**
     * Set while the showAlert dialog is open and cleared when its OK button is pressed.
     */
    boolean alertShown;
    /**
     * MediaStore entry made before the camera is launched; onActivityResult reads from it when the
     * result intent carries no data URI.
     */
    Uri photoUri;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    public AbstractSocialMediaActivity()
    {
        // An empty imagePath means no image is attached; failed results and "Remove Photo" also
        // reset it to this.
        imagePath = "";
        hasImage = false;
        pending = false;
        self = this;
    }

    //-------------------------------------------------------------------------
    // Helper methods
    //-------------------------------------------------------------------------

    private void initDimensions()
    {
        // Uses the current display size, so calling this again after a rotation yields dimensions
        // for the new orientation.
        Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // On a 480x800 display this gives a 432x240 message box and a 24 px side margin.
        scaledWidth = (int)(width * 0.9f);
        scaledHeight = (int)(height * 0.30f);
        horizontalMargin = (width - scaledWidth) / 2;
    }

    /**
     * Adds each non-null view to rootLayout with its rules. It needs initDimensions and
     * createViews to have run, and the views must have no parent, which is why
     * onConfigurationChanged detaches them first.
     */
    private void arrangeViews()
    {
        RelativeLayout.LayoutParams params;
        // The base createViews never sets headerView, so a header only appears if a subclass
        // creates one.
        if(headerView != null)
        {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootLayout.addView(headerView, params);
        }
        if(sendButton != null)
        {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootLayout.addView(sendButton, params);
        }
        if(messageBox != null)
        {
            // The box takes the computed size and sits below the send button by id 2, so ids have
            // to be set before this runs.
            params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
            if(sendButton != null)
                params.addRule(RelativeLayout.BELOW, sendButton.getId());
            else
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootLayout.addView(messageBox, params);
        }
        if(shareLocationCheckBox != null)
        {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // A right margin equal to horizontalMargin lines the checkbox's right edge up with the
            // message box.
            params.setMargins(0, 0, horizontalMargin, 0);
            if(messageBox != null)
                params.addRule(RelativeLayout.BELOW, messageBox.getId());            
            rootLayout.addView(shareLocationCheckBox, params);
        }
        if(cameraButton != null && imageButtonContainer != null)
        {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(horizontalMargin, 0, 0, 0);
            if(messageBox != null)
                params.addRule(RelativeLayout.BELOW, messageBox.getId());
            // The container goes into rootLayout and the button goes into the container.
            rootLayout.addView(imageButtonContainer, params);

            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params = new RelativeLayout.LayoutParams(width, height);
            imageButtonContainer.addView(cameraButton, params);

        }
        // On the first layout thumbnailView is still null, so this places nothing until an image
        // has been picked.
        arrangeThumbnail();
    }

    /**
     * Places the thumbnail container below the message box. It is shifted right by half the camera
     * button width, and the button container is then raised so the button overlaps the thumbnail.
     * It requires both camera views, because the offset depends on the button.
     */
    private void arrangeThumbnail()
    {
        boolean readyForThumbs =!(cameraButton == null || imageButtonContainer == null);
        if(thumbnailView != null && imageContainer != null && readyForThumbs)
        {
            int width = thumbnailWidth;
            int height = thumbnailHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // getWidth is 0 before the first layout pass; it is only meaningful once the screen
            // has been measured, as it is when an image result arrives.
            params.setMargins(horizontalMargin + (cameraButton.getWidth() / 2), horizontalMargin, 0, 0);
            if(messageBox != null)
                params.addRule(RelativeLayout.BELOW, messageBox.getId());
            rootLayout.addView(imageContainer, params);

            // Without this the later-added thumbnail container would be drawn over the camera
            // button.
            rootLayout.bringChildToFront(imageButtonContainer);

            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params = new RelativeLayout.LayoutParams(width, height);
            imageContainer.addView(thumbnailView, params);
        }
    }

    /**
     * Only hides the view and keeps it and its container in place; callers reset imagePath
     * themselves.
     */
    final void hideThumbnail()
    {
        if(thumbnailView != null)
        {
            thumbnailView.setVisibility(View.GONE);
            hasImage = false;
        }
    }

    /**
     * Subclasses may override or extend this. Ids 2 and 3 are referenced by the BELOW rules in
     * arrangeViews.
     */
    protected void createViews()
    {
        sendButton = new Button(this);
        sendButton.setId(2);
        sendButton.setText("Send");
        sendButton.setTextColor(Color.WHITE);
        sendButton.setOnClickListener(new SendListener());
        sendButton.getBackground().setColorFilter(
            Color.parseColor("#3b5998"),
            PorterDuff.Mode.MULTIPLY);

        messageBox = new EditTextWithBadge(this);
        messageBox.setId(3);
        messageBox.setGravity(Gravity.TOP | Gravity.LEFT);

        counterText = new TextView(this);
        counterText.setText("0");
        counterText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        shareLocationCheckBox = new CheckBox(this);
        shareLocationCheckBox.setText("Share Location");
        shareLocationCheckBox.setOnCheckedChangeListener(new ShareCheckListener());
        // Starts hidden but is still laid out and toggled by enableControls/disableControls.
        shareLocationCheckBox.setVisibility(View.GONE);

        cameraButton = new ImageButton(this);
        cameraButton.setAdjustViewBounds(true);
        Drawable cameraDrawable = getResources().getDrawable(R.drawable.btn_camera);
        // The height is capped at 60% of the drawable's intrinsic width, and adjustViewBounds
        // keeps the aspect ratio.
        cameraButton.setMaxHeight((int)(cameraDrawable.getIntrinsicWidth() * 0.6f));
        cameraButton.getBackground().setColorFilter(
            0xFF888888,
            PorterDuff.Mode.MULTIPLY);
        cameraButton.setImageDrawable(cameraDrawable);
        cameraButton.setOnClickListener(new CameraClickListener());
        imageButtonContainer = new RelativeLayout(this);

    }

    /**
     * Called when the send button is clicked.
     */
    public abstract void onSubmit();

    /**
     * Pressing OK finishes the whole activity through BackOnConfirmListener, so this suits
     * messages that end the screen.
     */
    protected final void showAlert(String title, String message)
    {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(title);
        alert.setMessage(message);
        alertShown = true;
        alert.setButton("OK", new BackOnConfirmListener());
        alert.show();
    }

    protected final void enableControls()
    {
        // Requires every control, headerView included, to be non-null.
        headerView.setEnabled(true);
        sendButton.setEnabled(true);
        messageBox.setEnabled(true);
        shareLocationCheckBox.setEnabled(true);
        cameraButton.setEnabled(true);

    }

    protected final void disableControls()
    {
        headerView.setEnabled(false);
        sendButton.setEnabled(false);
        messageBox.setEnabled(false);
        shareLocationCheckBox.setEnabled(false);
        cameraButton.setEnabled(false);
    }

    protected final void hideKeyboard()
    {
        // Uses the message box's window token to hide the soft keyboard.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageBox.getWindowToken(), 0);
    }

    protected abstract void sendLater();

    protected abstract boolean isReady();

    protected abstract void onNotReady();

    //-------------------------------------------------------------------------
    // Result listeners
    //-------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any non-OK result, such as a cancelled picker, also drops an image that was attached
        // earlier.
        if(resultCode != RESULT_OK)
        {
            imagePath = "";
            hideThumbnail();
        }
        else
        {
            switch(requestCode)
            {
            // Codes 1 (camera) and 2 (library) come from CameraClickListener.
            case 1:
            case 2:
                Uri dataUri;
                // The camera may return no data URI, in which case the photoUri reserved before
                // launch is used.
                if(data != null && data.getData() != null)
                    dataUri = data.getData();
                else
                    dataUri = photoUri;
                
                // Looks up the file path in the DATA column of the image's MediaStore row.
                Cursor cursor = managedQuery(dataUri, new String[] { MediaStore.Images.Media.DATA } , null, null, null);

                String selectedImagePath;
                if(cursor == null)
                    selectedImagePath = null;
                else
                {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // An empty cursor gives no path, so the URI's own path is used below.
                    selectedImagePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                }
                imagePath = selectedImagePath;

                // If selectedImagePath is null, fall back to the URI's own path.
                if(imagePath == null)
                    imagePath = dataUri.getPath();


                if(imagePath != null)
                {
                    Bitmap scaledBitmap = BitmapLoader.decodeScaled(imagePath);
                    // The frame border is 10% of the camera button height, or 5 px if there is no
                    // button.
                    int borderWidth = 5;
                    if(cameraButton != null)
                        borderWidth = (int)(cameraButton.getHeight() * 0.1f);

                    int imageWidth = scaledBitmap.getWidth();
                    int imageHeight = scaledBitmap.getHeight();
                    // Scales the longer side to 100 and the other in proportion; an 800x600 image
                    // gives 100x75.
                    int unitWidth = (int)(imageWidth / (Math.max(imageWidth, imageHeight)*1.0f) * 100f);
                    int unitHeight = (int)(imageHeight / (Math.max(imageWidth, imageHeight)*1.0f) * 100f);

                    Bitmap tiny = Bitmap.createScaledBitmap(
                        scaledBitmap,
                        unitWidth,
                        unitHeight,
                        false);

                    // The image is inset by the border on each side; with a border of 6 and a
                    // 100x75 image, the frame bitmap is 112x87.
                    Rect imageRect = new Rect(
                        borderWidth,
                        borderWidth,
                        borderWidth + unitWidth,
                        borderWidth + unitHeight);

                    Bitmap frame = Bitmap.createBitmap(
                        imageRect.width() + (borderWidth * 2),
                        imageRect.height() + (borderWidth * 2),
                        tiny.getConfig());

                    Canvas frameCanvas = new Canvas(frame);
                    frameCanvas.drawColor(Color.WHITE);
                    frameCanvas.drawBitmap(
                        tiny,
                        null,
                        imageRect,
                        null);

                    Matrix matrix = new Matrix();
                    // Tilts the framed image by 10 degrees, and createBitmap enlarges the output
                    // to fit the rotated corners.
                    matrix.postRotate(-10f);
                    Bitmap rotatedFrame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
                    scaledBitmap.recycle();

                    // The first image creates and places the thumbnail view, and later images only
                    // swap its bitmap.
                    if(thumbnailView == null)
                    {
                        thumbnailView = new ImageView(this);
                        thumbnailView.setAdjustViewBounds(true);
                        thumbnailWidth =  thumbnailHeight = 0;
                        if(cameraButton != null)
                        {
                            thumbnailHeight = thumbnailWidth = (int)(cameraButton.getWidth() * 1.25f);
                        }
                        if(imageContainer == null)
                            imageContainer = new RelativeLayout(this);
                        arrangeThumbnail();
                    }
                    thumbnailView.setImageBitmap(rotatedFrame);
                    thumbnailView.setVisibility(View.VISIBLE);
                    hasImage = true;
                }
                break;
            default:
            }
        }
    }

    /**
     * Detaches children from their containers first and then every top-level view, so arrangeViews
     * can add them again under the new dimensions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        imageButtonContainer.removeView(cameraButton);
        if(imageContainer != null)
            imageContainer.removeView(thumbnailView);
        rootLayout.removeView(headerView);
        rootLayout.removeView(sendButton);
        rootLayout.removeView(messageBox);
        rootLayout.removeView(shareLocationCheckBox);
        rootLayout.removeView(imageButtonContainer);
        rootLayout.removeView(imageContainer);
        initDimensions();
        arrangeViews();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initDimensions();

        RelativeLayout.LayoutParams params;

        params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout = new RelativeLayout(this);
        // The root gets an opaque background so nothing behind the activity shows through.
        rootLayout.setBackgroundColor(Color.parseColor("#FF000000"));
        addContentView(rootLayout, params);

        createViews();

        arrangeViews();

        // Runs after layout so onNotReady can already act on the created views, for example by
        // disabling them or showing an alert.
        if(!isReady())
            onNotReady();
    }

    //-------------------------------------------------------------------------
    // Lifecycle event handlers
    //-------------------------------------------------------------------------

    @Override
    protected void onStart()
    {
        super.onStart();

        // The tracker on the shared singleton is optional; its session is opened here and closed
        // in onStop.
        SearchState appState = SearchState.getInstance();

        if(appState.tracker != null)
            appState.tracker.startSession();
    }

    @Override
    protected void onStop()
    {
        SearchState appState = SearchState.getInstance();
        ResultListener rl = appState.resultListener;

        // The debug callback fires before super.onStop, and the tracker session ends after it.
        if(rl != null)
            rl.onDebug("onStop");

        super.onStop();

        if(appState.tracker != null)
            appState.tracker.endSession();
    }

    
    //-------------------------------------------------------------------------
    // Inner classes
    //-------------------------------------------------------------------------

    private class SendListener
        implements View.OnClickListener
    {
        public void onClick(View v)
        {
            onSubmit();
        }
    }

    /**
     * Shows a four-item dialog; the item index picks the camera, library, remove or cancel branch.
     */
    class CameraClickListener
        implements View.OnClickListener
    {
        public void onClick(View v)
        {
            final CharSequence[] items = { "Take a Photo", "Choose from Library", "Remove Photo", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch(item)
                    {
                    case 0:
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo is only taken when some app can handle the capture intent;
                        // otherwise the choice does nothing.
                        if(takePictureIntent.resolveActivity(self.getPackageManager()) != null)
                        {
                            // The camera saves the picture at photoUri, where the result's fallback finds it.
                            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            // Request code 1 is handled by onActivityResult.
                            startActivityForResult(Intent.createChooser(takePictureIntent, "Capture Image"), 1);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        Intent imageIntent = Intent.createChooser(intent, "Select Image");
                        // Request code 2 is handled by onActivityResult.
                        startActivityForResult(imageIntent, 2);
                        break;
                    case 2:
                        // Same reset as a failed result.
                        imagePath = "";
                        hideThumbnail();
                        break;
                    case 3:
                        dialog.dismiss();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    class BackOnConfirmListener
        implements DialogInterface.OnClickListener
    {
        public void onClick(DialogInterface dialog, int which)
        {
            // Dismissing the alert finishes the activity.
            alertShown = false;
            AbstractSocialMediaActivity.this.finish();
        }
    }

    private class ShareCheckListener
        implements OnCheckedChangeListener
    {
        /**
         * Checking or unchecking the box does nothing here.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
        }
    }
    
}
