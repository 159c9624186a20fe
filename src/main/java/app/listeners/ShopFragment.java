/*
 * Shop screen fragment built from fragment_shop2_2. onCreateView finds each purchase row and
 * label, attaches a click listener to every row with this fragment as owner and writes the price
 * texts. Gem and gold balances are read from PlayerState. Purchase listeners such as
 * GoldPurchaseClickListener call updateCurrencyLabels after changing balances. onResume redraws
 * the balances so changes made on other screens show on return.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvero.colosseum2.R;

import java.text.DecimalFormat;

import app.battle2.PlayerState;

public class ShopFragment extends androidx.fragment.app.Fragment {
  public static final int SHOP_FLAG = 0;

  /**
   * Groups digits by thousands with no decimals, so 1234567 shows as "1,234,567".
   */
  public DecimalFormat numberFormat = new DecimalFormat("###,###");

  /**
   * These stay null until onCreateView runs, so every balance update checks for null before
   * writing.
   */
  public TextView gemText = null;
  public TextView goldText = null;

  public TextView goldPack1Text;
  public TextView goldPack2Text;
  public TextView goldPack3Text;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_shop2_2, container, false);

    LinearLayout goldLayout1 = (LinearLayout)view.findViewById(R.id.ll_gold1);
    LinearLayout goldLayout2 = (LinearLayout)view.findViewById(R.id.ll_gold2);
    LinearLayout goldLayout3 = (LinearLayout)view.findViewById(R.id.ll_gold3);

    LinearLayout expLayout1 = (LinearLayout)view.findViewById(R.id.ll_exp1);
    LinearLayout expLayout2 = (LinearLayout)view.findViewById(R.id.ll_exp2);
    LinearLayout expLayout3 = (LinearLayout)view.findViewById(R.id.ll_exp3);

    LinearLayout statResetLayout = (LinearLayout)view.findViewById(R.id.ll_statReset);
    LinearLayout skillResetLayout = (LinearLayout)view.findViewById(R.id.ll_skillReset);
    LinearLayout sodLayout = (LinearLayout)view.findViewById(R.id.ll_sod);
    LinearLayout sod2Layout = (LinearLayout)view.findViewById(R.id.ll_sod2);
    LinearLayout protectionLayout = (LinearLayout)view.findViewById(R.id.ll_protection);

    // These labels are kept as fields, unlike the other labels, because their texts are rewritten
    // after creation.
    this.gemText = ((TextView)view.findViewById(R.id.tv_myGem));
    this.goldText = ((TextView)view.findViewById(R.id.tv_myGold));
    TextView statResetText = (TextView)view.findViewById(R.id.tv_statReset);
    TextView skillResetText = (TextView)view.findViewById(R.id.tv_skillReset);
    TextView sodText = (TextView)view.findViewById(R.id.tv_sod);
    TextView sod2Text = (TextView)view.findViewById(R.id.tv_sod2);
    TextView protectionText = (TextView)view.findViewById(R.id.tv_protection);

    this.goldPack1Text = ((TextView)view.findViewById(R.id.tv_gold1));
    this.goldPack2Text = ((TextView)view.findViewById(R.id.tv_gold2));
    this.goldPack3Text = ((TextView)view.findViewById(R.id.tv_gold3));

    // When isLoaded, the three pack labels are replaced with larger amounts; otherwise they keep
    // the layout's text. The third pack's 990 Gem and 100,000,000 Gold match what
    // GoldPurchaseClickListener charges and grants in that state.
    if (PlayerState.instance.isLoaded) {
      this.goldPack1Text.setText("6,000,000 Gold\n100 Gem");
      this.goldPack2Text.setText("40,000,000 Gold\n490 Gem");
      this.goldPack3Text.setText("100,000,000 Gold\n990 Gem");
    }

    // Rows are wired before the labels are filled, but no click can arrive until this view has
    // been returned and attached.
    goldLayout1.setOnClickListener(new ClickRouter(0, this));
    goldLayout2.setOnClickListener(new GemShopClickListener(this));
    goldLayout3.setOnClickListener(new ShopClickListener2(2, this));

    expLayout1.setOnClickListener(new ShopClickListener(1, this));
    expLayout2.setOnClickListener(new ButtonClickListener6(2, this));
    expLayout3.setOnClickListener(new MultiClickListener(3, this));

    statResetLayout.setOnClickListener(new ButtonClickListener2(2, this));
    skillResetLayout.setOnClickListener(new MultiActionClickListener3(3, this));
    sodLayout.setOnClickListener(new MultiActionClickListener(3, this));
    protectionLayout.setOnClickListener(new ClickActionListener2(1, this));
    sod2Layout.setOnClickListener(new ShopActionClickListener(1, this));

    // Writes the balances now that gemText and goldText are set.
    updateCurrencyLabels();

    // Price texts are fixed strings appended to localized item names, not values read from
    // PlayerState.
    statResetText.setText(getString(R.string.stat_reset) + "\n390 Gem");
    skillResetText.setText(getString(R.string.skill_reset) + "\n990 Gem");
    sodText.setText(getString(R.string.stone_of_destruction) + "\n" + getString(R.string.stone_of_destruction_help) + "\n390 Gem");
    sod2Text.setText(getString(R.string.stone_of_destruction2) + "\n" + getString(R.string.stone_of_destruction2_help) + "\n1,990 Gem");
    protectionText.setText(getString(R.string.equipment_protection) + "\n" + getString(R.string.equipment_protection_help) + "\n1,990 Gem");

    return view;
  }


  @Override
  public void onResume()
  {
    super.onResume();

    // Repeats updateCurrencyLabels inline so balances changed on other screens show when the
    // fragment comes back.
    if (this.gemText != null) {
      this.gemText.setText("Gem : " + this.numberFormat.format(PlayerState.instance.getGem()));
    }
    if (this.goldText != null) {
      this.goldText.setText("Gold : " + this.numberFormat.format(PlayerState.instance.getGold()));
    }

    // The pack labels are rewritten here too, so an isLoaded change made after creation shows on
    // resume. The reverse change leaves the larger amounts in place.
    if (PlayerState.instance.isLoaded) {
      this.goldPack1Text.setText("6,000,000 Gold\n100 Gem");
      this.goldPack2Text.setText("40,000,000 Gold\n490 Gem");
      this.goldPack3Text.setText("100,000,000 Gold\n990 Gem");
    }
  }

  /**
   * Can be called before onCreateView, in which case the null checks make it do nothing.
   */
  public void updateCurrencyLabels()
  {
    if (this.gemText != null) {
      this.gemText.setText("Gem : " + this.numberFormat.format(PlayerState.instance.getGem()));
    }
    if (this.goldText != null) {
      this.goldText.setText("Gold : " + this.numberFormat.format(PlayerState.instance.getGold()));
    }
  }
}
