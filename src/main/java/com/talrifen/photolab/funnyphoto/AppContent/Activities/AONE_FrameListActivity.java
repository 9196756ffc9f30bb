/*
 * Shows a grid of frames built from numbered drawables; a tap records the frame in BitmapHolder
 * and starts a photo pick. The picked photo is decoded into BitmapHolder.bitmap before the crop
 * screen opens, so the holder is filled before that screen starts. Request code 1 marks the pick
 * and 1000 the crop.
 */
package com.talrifen.photolab.funnyphoto.AppContent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrifen.photolab.funnyphoto.AppContent.Utilities.BitmapHolder;
import com.talrifen.photolab.funnyphoto.R;

import java.util.ArrayList;

import adapters.FrameAdapter;
import models.FrameItem;

/**
 * Lists the frames. The frame tapped is kept in BitmapHolder, then a photo is picked and cropped
 * for the editor.
 */
public class AONE_FrameListActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate; a grid position indexes it directly.
     */
    private final ArrayList<FrameItem> frameItems = new ArrayList<>();

    private void pickImage() {
        Intent photo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        photo.setType("image/*");
        // The result comes back to onActivityResult under request code 1.
        startActivityForResult(Intent.createChooser(photo, "Select Picture"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop leaves the list open and changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            try {
                // Any failure to decode the picked image is only logged, and the user stays on the
                // list.
                BitmapHolder.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivityForResult(new Intent(this, AONE_CropImageActivity.class), 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1000) {
            // The picture was saved and the user went home from the share screen.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_list);
        // Looks up frame1 to frame30 by name; getIdentifier gives 0 for a name with no matching
        // drawable.
        for (int i = 1; i <= 30; i++) {
            frameItems.add(new FrameItem(getResources().getIdentifier("frame" + i, "drawable", getPackageName())));
        }
        GridView frameGrid = (GridView) findViewById(R.id.gv_frames);
        frameGrid.setAdapter(new FrameAdapter(this, frameItems));
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BitmapHolder.frameResource = frameItems.get(position).getResId();
                BitmapHolder.selectedFrame = position;
                pickImage();
            }
        });
    }
}
