package com.talrifen.photolab.funnyphoto.splashexit.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_ImageEditingActivity;
import com.talrifen.photolab.funnyphoto.AppContent.prisma.AONE_ArtifactActivity;
import com.talrifen.photolab.funnyphoto.R;

import java.io.File;

/**
 * Shows the picture just saved and shares it. Home returns RESULT_OK, which closes the screens
 * that led here.
 */
public class ShareActivity extends AppCompatActivity {
    private String imagePath;

    private void shareImage() {
        // The authority must match the provider declared as the package name plus ".provider".
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imagePath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app can open the content URI only with this read grant.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The screen that saved the picture is the one of the start screen's last choice: 888 for
        // the art filter, 999 for the editor.
        imagePath = StartActivity.pendingAction == 888 ? AONE_ArtifactActivity.savedImagePath : AONE_ImageEditingActivity.savedImagePath;
        ((ImageView) findViewById(R.id.iv_share_preview)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen that started this one closes on RESULT_OK, and the screens before it
                // then close in turn.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
