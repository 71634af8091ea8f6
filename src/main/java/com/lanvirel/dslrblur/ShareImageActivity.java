/*
 * Shows one picture and shares it. showImage, called from both onCreate and onNewIntent, is the
 * only writer of imageUri, and the share button reads that field at click time, so the chooser
 * always sends the Uri delivered last as an image/png stream.
 */
package com.lanvirel.dslrblur;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the saved picture whose Uri string comes in the extra "imageToShare-uri" and shares it.
 */
public class ShareImageActivity extends AppCompatActivity {

    Uri imageUri;
    ImageView sharedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        sharedImage = findViewById(R.id.shared_image);
        showImage(getIntent());

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                // The Uri goes as EXTRA_STREAM, the field the receiving app reads for the content
                // to send.
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }

    /**
     * An existing instance brought to the front by FLAG_ACTIVITY_REORDER_TO_FRONT gets the new
     * picture here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the intent now on screen instead of the one that
        // first created the activity.
        setIntent(intent);
        showImage(intent);
    }

    private void showImage(Intent intent) {
        imageUri = Uri.parse(intent.getStringExtra("imageToShare-uri"));
        sharedImage.setImageURI(imageUri);
    }
}
