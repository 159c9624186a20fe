package com.telvero.colosseum2;

import android.os.Bundle;

import app.base.GameActivity;

// Shows its layout and closes itself right away.
public class EmptyActivity extends GameActivity {
   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_empty);
      // finish() does not end this method, so any line added after it still runs.
      this.finish();
   }
}
