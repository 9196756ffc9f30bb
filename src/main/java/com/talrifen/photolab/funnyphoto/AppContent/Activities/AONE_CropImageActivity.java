/*
 * Shows the bitmap left in BitmapHolder.bitmap in a CropImageView, lets the user pick one of nine
 * crop shapes and rotate it, and on Done crops the image and passes it on. The cropped bitmap goes
 * into a static BitmapHolder field, and StartActivity.pendingAction picks which next screen opens
 * and which field it gets. onCreate must inflate the layout and run initViews before any click
 * arrives, because every view field stays null until then. When the next screen returns RESULT_OK,
 * this screen also finishes with RESULT_OK, so a success passes back down the chain.
 */
package com.talrifen.photolab.funnyphoto.AppContent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.talrifen.photolab.funnyphoto.AppContent.Utilities.BitmapHolder;
import com.talrifen.photolab.funnyphoto.AppContent.prisma.AONE_ArtifactActivity;
import com.talrifen.photolab.funnyphoto.R;
import com.talrifen.photolab.funnyphoto.splashexit.activity.StartActivity;

public class AONE_CropImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both next screens are launched with this same code, so onActivityResult handles a return
     * from either in the same way.
     */
    private static final int REQ_CODE = 1000;

    /**
     * Holds the loaded image and the current crop mode and rotation, which getCroppedBitmap reads
     * when Done is pressed.
     */
    private CropImageView cropImageView;


    // Main Layouts for Each Crop Option
    private LinearLayout layoutFree, layoutOriginal;
    /**
     * Each crop option has a clickable layout, an icon and a label, and selecting it tints both
     * the icon and the label with selcrop.
     */
    private LinearLayout layout1to1, layout3to4, layout4to3, layout4to6, layout6to4, layout9to16, layout16to9;

    private ImageView iconFree, iconOriginal, icon1to1, icon3to4, icon4to3, icon4to6, icon6to4, icon9to16, icon16to9;
    private TextView labelFree, labelOriginal, label1to1, label3to4, label4to3, label4to6, label6to4, label9to16, label16to9;


    /**
     * Must run after setContentView, since every lookup here searches the activity_crop_image
     * layout.
     */
    private void initViews() {
        View btnCancel = this.findViewById(R.id.tvCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // The source image comes from a static field that the calling screen has to fill before
        // opening this one.
        cropImageView.setImageBitmap(BitmapHolder.bitmap);
        // The view starts in FREE mode, which matches the Free option highlighted at the end of
        // this method.
        cropImageView.setCropMode(CropImageView.CropMode.FREE);

        // Init Each Option Layout
        layoutFree = (LinearLayout) findViewById(R.id.lll_free);
        layoutFree.setOnClickListener(this);

        layoutOriginal = (LinearLayout) findViewById(R.id.lll_Original);
        layoutOriginal.setOnClickListener(this);

        layout1to1 = (LinearLayout) findViewById(R.id.lll_1_1);
        layout1to1.setOnClickListener(this);

        layout3to4 = (LinearLayout) findViewById(R.id.lll_3_4);
        layout3to4.setOnClickListener(this);

        layout4to3 = (LinearLayout) findViewById(R.id.lll_4_3);
        layout4to3.setOnClickListener(this);

        layout4to6 = (LinearLayout) findViewById(R.id.lll_4_6);
        layout4to6.setOnClickListener(this);

        layout6to4 = (LinearLayout) findViewById(R.id.lll_6_4);
        layout6to4.setOnClickListener(this);


        layout9to16 = (LinearLayout) findViewById(R.id.lll_9_16);
        layout9to16.setOnClickListener(this);

        layout16to9 = (LinearLayout) findViewById(R.id.lll_16_9);
        layout16to9.setOnClickListener(this);

        // Init ImageView / Icons
        iconFree = (ImageView) findViewById(R.id.ll_free);
        iconOriginal = (ImageView) findViewById(R.id.ll_Original);
        icon1to1 = (ImageView) findViewById(R.id.ll_1_1);
        icon3to4 = (ImageView) findViewById(R.id.ll_3_4);
        icon4to3 = (ImageView) findViewById(R.id.ll_4_3);
        icon4to6 = (ImageView) findViewById(R.id.ll_4_6);
        icon6to4 = (ImageView) findViewById(R.id.ll_6_4);
        icon9to16 = (ImageView) findViewById(R.id.ll_9_16);
        icon16to9 = (ImageView) findViewById(R.id.ll_16_9);

        // Init TextView / Labels
        labelFree = (TextView) findViewById(R.id.tv_free);
        labelOriginal = (TextView) findViewById(R.id.tv_Original);
        label1to1 = (TextView) findViewById(R.id.tv_1_1);
        label3to4 = (TextView) findViewById(R.id.tv_3_4);
        label4to3 = (TextView) findViewById(R.id.tv_4_3);
        label4to6 = (TextView) findViewById(R.id.tv_4_6);
        label6to4 = (TextView) findViewById(R.id.tv_6_4);
        label9to16 = (TextView) findViewById(R.id.tv_9_16);
        label16to9 = (TextView) findViewById(R.id.tv_16_9);

        // Resetting every option first means only Free shows as selected when the screen opens.
        clearSelection();
        iconFree.setColorFilter(getResources().getColor(R.color.selcrop));
        labelFree.setTextColor(getResources().getColor(R.color.selcrop));

        findViewById(R.id.buttonclose).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonDone).setOnClickListener(this);
    }

    /**
     * Returns all nine icons and labels to the unselected look, so each option handler can tint
     * just its own pair. A new option has to be added here too, or its highlight would stay after
     * another option is picked.
     */
    private void clearSelection() {
        // Clear previous color filters
        iconFree.setColorFilter(null);
        iconOriginal.setColorFilter(null);
        icon1to1.setColorFilter(null);
        icon3to4.setColorFilter(null);
        icon4to3.setColorFilter(null);
        icon4to6.setColorFilter(null);
        icon6to4.setColorFilter(null);
        icon9to16.setColorFilter(null);
        icon16to9.setColorFilter(null);

        // Reset text colors
        labelFree.setTextColor(getResources().getColor(R.color.txtcolor));
        labelOriginal.setTextColor(getResources().getColor(R.color.txtcolor));
        label1to1.setTextColor(getResources().getColor(R.color.txtcolor));
        label3to4.setTextColor(getResources().getColor(R.color.txtcolor));
        label4to3.setTextColor(getResources().getColor(R.color.txtcolor));
        label4to6.setTextColor(getResources().getColor(R.color.txtcolor));
        label6to4.setTextColor(getResources().getColor(R.color.txtcolor));
        label9to16.setTextColor(getResources().getColor(R.color.txtcolor));
        label16to9.setTextColor(getResources().getColor(R.color.txtcolor));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return with our request code closes this screen. A cancelled return
        // leaves it open, so the user can crop again.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Both the Cancel text and the close button end up here.
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Done is handled on its own, and every other id goes through the switch, where an id with
        // no case does nothing.
        if (id != R.id.buttonDone) {
            switch (v.getId()) {

                case R.id.lll_free:
                    clearSelection();
                    iconFree.setColorFilter(getResources().getColor(R.color.selcrop));
                    labelFree.setTextColor(getResources().getColor(R.color.selcrop));
                    // Each option handler clears the old highlight, tints its own icon and label,
                    // then changes the crop frame in the same order.
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.lll_Original:
                    clearSelection();
                    iconOriginal.setColorFilter(getResources().getColor(R.color.selcrop));
                    labelOriginal.setTextColor(getResources().getColor(R.color.selcrop));
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.lll_1_1:
                    clearSelection();
                    icon1to1.setColorFilter(getResources().getColor(R.color.selcrop));
                    label1to1.setTextColor(getResources().getColor(R.color.selcrop));
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.lll_3_4:
                    clearSelection();
                    icon3to4.setColorFilter(getResources().getColor(R.color.selcrop));
                    label3to4.setTextColor(getResources().getColor(R.color.selcrop));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.lll_4_3:
                    clearSelection();
                    icon4to3.setColorFilter(getResources().getColor(R.color.selcrop));
                    label4to3.setTextColor(getResources().getColor(R.color.selcrop));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.lll_4_6:
                    clearSelection();
                    icon4to6.setColorFilter(getResources().getColor(R.color.selcrop));
                    label4to6.setTextColor(getResources().getColor(R.color.selcrop));
                    // The first argument is the horizontal part, so 4 by 6 gives a portrait frame,
                    // for example 400 wide by 600 high.
                    cropImageView.setCustomRatio(4, 6);
                    break;
                case R.id.lll_6_4:
                    clearSelection();
                    icon6to4.setColorFilter(getResources().getColor(R.color.selcrop));
                    label6to4.setTextColor(getResources().getColor(R.color.selcrop));
                    // The reverse of the 4 by 6 case, so the frame is landscape, for example 600
                    // wide by 400 high.
                    cropImageView.setCustomRatio(6, 4);
                    break;
                case R.id.lll_9_16:
                    clearSelection();
                    icon9to16.setColorFilter(getResources().getColor(R.color.selcrop));
                    label9to16.setTextColor(getResources().getColor(R.color.selcrop));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.lll_16_9:
                    clearSelection();
                    icon16to9.setColorFilter(getResources().getColor(R.color.selcrop));
                    label16to9.setTextColor(getResources().getColor(R.color.selcrop));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;

                case R.id.buttonRotateLeft:
                    // Rotation changes the image held in the view, so the crop taken on Done
                    // includes any turns made before it.
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.buttonclose:
                    // As the last case, it needs no break. It closes the screen just as the Cancel
                    // text does.
                    this.onBackPressed();
            }

        } else {
            // pendingAction is read only when Done is pressed. A value other than 888 or 999 makes
            // Done do nothing.
            int clickTarget = StartActivity.pendingAction;
            try {
                switch (clickTarget) {

                    case 888:
                        Intent intent1 = new Intent(this, AONE_ArtifactActivity.class);
                        // The crop is taken only at the moment Done is pressed, so the last crop
                        // mode and rotations chosen are what the next screen gets.
                        BitmapHolder.placeholder = cropImageView.getCroppedBitmap();
                        startActivityForResult(intent1, REQ_CODE);

                        break;
                    // This path stores the crop in baseBitmap rather than placeholder, so each
                    // next screen reads its own BitmapHolder field.
                    case 999:

                        Intent intent2 = new Intent(this, AONE_ImageEditingActivity.class);
                        // Cropping here also uses the crop mode and rotations set at the moment
                        // Done is pressed.
                        BitmapHolder.baseBitmap = cropImageView.getCroppedBitmap();
                        startActivityForResult(intent2, REQ_CODE);
                        break;
                }
            } catch (Exception e) {
                // A failure while cropping or launching is only printed, and the user stays on
                // this screen.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, or none of its findViewById lookups would
        // find a view.
        setContentView(R.layout.activity_crop_image);
        initViews();
    }
}
