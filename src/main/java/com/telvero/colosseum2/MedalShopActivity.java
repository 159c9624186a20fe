/*
 * Medal shop screen. It shows the player's medal count, three gem items and two help-texted items,
 * and each buy button opens an AlertDialog. Every OK button is wired to its own listener, which
 * receives this activity. The two amount dialogs also pass the EditText that holds the typed
 * number. Cancel only dismisses the dialog. onCreate needs PlayerState.instance and otherwise
 * restarts the app at the splash screen.
 */
package com.telvero.colosseum2;

import app.listeners.BackClickListener;
import app.listeners.DialogClickHandler;
import app.listeners.MedalShopClickListener;
import app.listeners.MedalShopExchangeListener;
import app.listeners.MedalShopPurchaseListener;
import app.listeners.MedalShopDonateListener;
import app.listeners.ShopAndInfoClickListener;
import app.listeners.ItemDialogClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.base.GameActivity;

import app.battle2.PlayerState;

import app.equipment.GemItem;

public class MedalShopActivity extends GameActivity {
  public static final int NONE = 0;
  public TextView medalText;
  public TextView sosText;
  public TextView diamondText;
  public TextView emeraldText;
  public TextView rubyText;
  public TextView burnedSosText;

  public void exp3_click(View view) {
    EditText editText = new EditText(this);
    // The amount is limited to at most three plain digits, so a typed value can be no more than
    // 999.
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
    editText.setInputType(InputType.TYPE_CLASS_NUMBER);

    final AlertDialog.Builder builder = new AlertDialog.Builder(MedalShopActivity.this);
    builder.setTitle(R.string.how_many_medal);
    builder.setView(editText);
    // The listener gets the EditText itself rather than its text, because the amount is typed only
    // after the dialog opens.
    builder.setPositiveButton(R.string.ok, new MedalShopDonateListener(MedalShopActivity.this, editText));
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  public void gold_click(View view) {
    EditText editText = new EditText(this);
    // This is the same three-digit numeric dialog as exp3_click, but OK goes to DialogClickHandler
    // with mode NONE.
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
    editText.setInputType(InputType.TYPE_CLASS_NUMBER);

    final AlertDialog.Builder builder = new AlertDialog.Builder(MedalShopActivity.this);
    builder.setTitle(R.string.how_many_medal);
    builder.setView(editText);
    builder.setPositiveButton(R.string.ok, new DialogClickHandler(MedalShopActivity.this, editText, NONE));
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_medal_shop);

    // Same guard as the other screens: with no player state, all activities are finished and the
    // splash screen is started before any field below is read.
    if (PlayerState.instance == null) {
      finishAffinity();
      startActivity(new Intent(this, SplashActivity.class));
      return;
    }

    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new BackClickListener(this));
    diamondText = (TextView) findViewById(R.id.tv_diamond);
    emeraldText = (TextView) findViewById(R.id.tv_emerald);
    rubyText = (TextView) findViewById(R.id.tv_ruby);
    medalText = (TextView) findViewById(R.id.tv_medal);
    sosText = (TextView) findViewById(R.id.tv_sos);
    burnedSosText = (TextView) findViewById(R.id.tv_burned_sos);

    // The gem items are built from the fixed ids 13, 23 and 33. Each label shows the item's name
    // on one line and its toString text on the next.
    GemItem diamond = new GemItem(13L);
    GemItem emerald = new GemItem(23L);
    GemItem ruby = new GemItem(33L);
    diamondText.setText(diamond.name + "\n" + diamond.toString());
    emeraldText.setText(emerald.name + "\n" + emerald.toString());
    rubyText.setText(ruby.name + "\n" + ruby.toString());
    burnedSosText.setText(getString(R.string.burned_sos) + "\n" + getString(R.string.burned_sos_help));
    sosText.setText(getString(R.string.stone_of_succession) + "\n" + getString(R.string.stone_of_succession_help));
    // The medal count is read from PlayerState once, when the screen is created.
    medalText.setText("My medal " + PlayerState.instance.getMedals());
    String rune_weapon = getString(R.string.rune_weapon);
    String rune_helmet = getString(R.string.rune_helmet);
    String rune_armor = getString(R.string.rune_armor);
    String rune_shoes = getString(R.string.rune_shoes);
    String rune_shield = getString(R.string.rune_shield);
  }

  public void burned_sos_click(View view) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(MedalShopActivity.this);
    // Each of the five item buttons only asks for confirmation; the listener attached to OK runs
    // only if the player accepts.
    builder.setTitle(R.string.are_you_sure);
    builder.setPositiveButton(R.string.ok, new MedalShopPurchaseListener(MedalShopActivity.this));
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  public void diamond_click(View view) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(MedalShopActivity.this);
    builder.setTitle(R.string.are_you_sure);
    // Diamond passes mode NONE to its listener.
    builder.setPositiveButton(R.string.ok, new ShopAndInfoClickListener(MedalShopActivity.this, NONE));
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  public void emerald_click(View view) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(MedalShopActivity.this);
    builder.setTitle(R.string.are_you_sure);
    // Emerald uses ItemDialogClickListener with mode 1, bound to this activity.
    builder.setPositiveButton(R.string.ok, new ItemDialogClickListener(1, MedalShopActivity.this));
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  public void ruby_click(View view) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(MedalShopActivity.this);
    builder.setTitle(R.string.are_you_sure);
    // Ruby uses MedalShopClickListener with mode NONE.
    builder.setPositiveButton(R.string.ok, new MedalShopClickListener(MedalShopActivity.this, NONE));
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  public void sos_click(View view) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(MedalShopActivity.this);
    builder.setTitle(R.string.are_you_sure);
    // The literal 0 passed here has the same value as NONE.
    builder.setPositiveButton(R.string.ok, new MedalShopExchangeListener(MedalShopActivity.this, 0));
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }
}
