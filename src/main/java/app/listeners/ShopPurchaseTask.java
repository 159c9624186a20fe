package app.listeners;

import android.app.AlertDialog;

import callbacks.AutoClickErrorHandler;
import callbacks.AutoClickResultMapper;
import callbacks.AutoClickSuccessHandler;
import callbacks.RemoveAdErrorHandler;
import callbacks.RemoveAdResponseMapper;
import callbacks.VipErrorHandler;

import com.telvero.colosseum2.R;
import com.telvero.colosseum2.util.MyApplication;

import common.BaseActivity;

import data.UserData;

import handlers.RemoveAdSuccessHandler;
import handlers.VipResultMapper;

import items.ArmorItem;
import items.BootsItem;
import items.GlovesItem;
import items.HelmetItem;
import items.WeaponItem;

import mappers.RemoveAdResultMapper;

import operators.AutoClickResponseMapper;

import java.util.ArrayList;

public final class ShopPurchaseTask implements Runnable {
    public final ShopFragment shop;
    public final String productId;

    @Override
    public final void run() {
        ShopFragment shop = this.shop;
        String productId = this.productId;
        h9.n_2 single;
        k9.c_2 onSuccess;
        k9.c_2 onError;
        switch (productId) {
            case "com.telvero.colosseum2r.removead":
                {
                    s9.f_2 request = MyApplication.getApi().buyRemoveAd(UserData.current.accountId).e(aa.a_2.b);
                    h9.m_2 mainThread = g9.b_2.a();
                    s9.e_2 observed = new s9.e_2<>(request, mainThread);
                    RemoveAdResponseMapper responseMapper = new RemoveAdResponseMapper(4);
                    single = new s9.d_2<>(observed, responseMapper).c(new RemoveAdResultMapper(6));
                    onSuccess = new RemoveAdSuccessHandler(4);
                    onError = new RemoveAdErrorHandler(2);
                    break;
                }
            case "com.telvero.colosseum2r.gem1":
                {
                    UserData user = UserData.current;
                    user.setGem(user.getGem() + 100);
                    shop.gemText.setText("Gem : " + shop.numberFormat.format(UserData.current.getGem()));
                    ShopFragment.progressView.setVisibility(4);
                    new AlertDialog.Builder(BaseActivity.current).setTitle(R.string.shop2)
                            .setMessage("Gem +100").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.gem2":
                {
                    UserData user = UserData.current;
                    user.setGem(user.getGem() + 600);
                    shop.gemText.setText("Gem : " + shop.numberFormat.format(UserData.current.getGem()));
                    ShopFragment.progressView.setVisibility(4);
                    new AlertDialog.Builder(BaseActivity.current).setTitle(R.string.shop2)
                            .setMessage("Gem +600").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.gem3":
                {
                    UserData user = UserData.current;
                    user.setGem(user.getGem() + 1500);
                    shop.gemText.setText("Gem : " + shop.numberFormat.format(UserData.current.getGem()));
                    ShopFragment.progressView.setVisibility(4);
                    new AlertDialog.Builder(BaseActivity.current).setTitle(R.string.shop2)
                            .setMessage("Gem +1,500").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.gem4":
                {
                    UserData user = UserData.current;
                    user.setGem(user.getGem() + 10000);
                    shop.gemText.setText("Gem : " + shop.numberFormat.format(UserData.current.getGem()));
                    ShopFragment.progressView.setVisibility(4);
                    new AlertDialog.Builder(BaseActivity.current).setTitle(R.string.shop2)
                            .setMessage("Gem +10,000").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.gem5":
                {
                    UserData user = UserData.current;
                    user.setGem(user.getGem() + 25000);
                    shop.gemText.setText("Gem : " + shop.numberFormat.format(UserData.current.getGem()));
                    ShopFragment.progressView.setVisibility(4);
                    new AlertDialog.Builder(BaseActivity.current).setTitle(R.string.shop2)
                            .setMessage("Gem +25,000").setPositiveButton(R.string.ok, null).show();
                    return;
                }
            case "com.telvero.colosseum2r.autoclick":
                {
                    s9.f_2 request = MyApplication.getApi().buyAutoClick(UserData.current.accountId).e(aa.a_2.b);
                    h9.m_2 mainThread = g9.b_2.a();
                    s9.e_2 observed = new s9.e_2<>(request, mainThread);
                    AutoClickResponseMapper responseMapper = new AutoClickResponseMapper(6);
                    single = new s9.d_2<>(observed, responseMapper).c(new AutoClickResultMapper(3));
                    onSuccess = new AutoClickSuccessHandler(2);
                    onError = new AutoClickErrorHandler(3);
                    break;
                }
            case "com.telvero.colosseum2r.itempack2":
                {
                    // Collect the first five empty inventory slots
                    ArrayList<Integer> emptySlots = new ArrayList<>();
                    for (int slot = 0; slot < UserData.current.items.size(); slot++) {
                        if (UserData.current.items.get(slot) == null) {
                            emptySlots.add(Integer.valueOf(slot));
                        }
                        if (emptySlots.size() == 5) {
                            break;
                        }
                    }
                    int weaponSlot = emptySlots.get(0);
                    int armorSlot = emptySlots.get(1);
                    int helmetSlot = emptySlots.get(2);
                    int glovesSlot = emptySlots.get(3);
                    int bootsSlot = emptySlots.get(4);
                    WeaponItem weapon = new WeaponItem(110L);
                    weapon.setLevel(10L);
                    weapon.setGrade(2L);
                    weapon.update();
                    ArmorItem armor = new ArmorItem(210L);
                    armor.setLevel(10L);
                    armor.setGrade(2L);
                    armor.update();
                    HelmetItem helmet = new HelmetItem(310L);
                    helmet.setLevel(10L);
                    helmet.setGrade(2L);
                    helmet.update();
                    GlovesItem gloves = new GlovesItem(410L);
                    gloves.setLevel(10L);
                    gloves.setGrade(2L);
                    gloves.update();
                    BootsItem boots = new BootsItem(510L);
                    boots.setLevel(10L);
                    boots.setGrade(2L);
                    boots.update();
                    UserData.current.items.set(weaponSlot, weapon);
                    UserData.current.items.set(armorSlot, armor);
                    UserData.current.items.set(helmetSlot, helmet);
                    UserData.current.items.set(glovesSlot, gloves);
                    UserData.current.items.set(bootsSlot, boots);
                    new AlertDialog.Builder(BaseActivity.current).setTitle(R.string.shop2).setMessage("Awseom item pack")
                            .setPositiveButton(R.string.ok, null).show();
                    UserData.current.save(null, null);
                    ShopFragment.progressView.setVisibility(4);
                    return;
                }
            case "com.telvero.colosseum2r.beginnerpack":
                {
                    // Collect the first five empty inventory slots
                    ArrayList<Integer> emptySlots = new ArrayList<>();
                    for (int slot = 0; slot < UserData.current.items.size(); slot++) {
                        if (UserData.current.items.get(slot) == null) {
                            emptySlots.add(Integer.valueOf(slot));
                        }
                        if (emptySlots.size() == 5) {
                            break;
                        }
                    }
                    int weaponSlot = emptySlots.get(0);
                    int armorSlot = emptySlots.get(1);
                    int helmetSlot = emptySlots.get(2);
                    int glovesSlot = emptySlots.get(3);
                    int bootsSlot = emptySlots.get(4);
                    WeaponItem weapon = new WeaponItem(107L);
                    weapon.setLevel(10L);
                    weapon.setGrade(2L);
                    weapon.update();
                    ArmorItem armor = new ArmorItem(207L);
                    armor.setLevel(10L);
                    armor.setGrade(2L);
                    armor.update();
                    HelmetItem helmet = new HelmetItem(307L);
                    helmet.setLevel(10L);
                    helmet.setGrade(2L);
                    helmet.update();
                    GlovesItem gloves = new GlovesItem(407L);
                    gloves.setLevel(10L);
                    gloves.setGrade(2L);
                    gloves.update();
                    BootsItem boots = new BootsItem(507L);
                    boots.setLevel(10L);
                    boots.setGrade(2L);
                    boots.update();
                    UserData user = UserData.current;
                    user.setGem(user.getGem() + 200);
                    UserData.current.items.set(weaponSlot, weapon);
                    UserData.current.items.set(armorSlot, armor);
                    UserData.current.items.set(helmetSlot, helmet);
                    UserData.current.items.set(glovesSlot, gloves);
                    UserData.current.items.set(bootsSlot, boots);
                    shop.gemText.setText("Gem : " + shop.numberFormat.format(UserData.current.getGem()));
                    new AlertDialog.Builder(BaseActivity.current).setTitle(R.string.shop2).setMessage("Item pack")
                            .setPositiveButton(R.string.ok, null).show();
                    ShopFragment.progressView.setVisibility(4);
                    return;
                }
            case "com.telvero.colosseum2r.vip":
                {
                    s9.f_2 request = MyApplication.getApi().buyVip(UserData.current.accountId).e(aa.a_2.b);
                    h9.m_2 mainThread = g9.b_2.a();
                    s9.e_2 observed = new s9.e_2<>(request, mainThread);
                    VipResponseMapper responseMapper = new VipResponseMapper(3);
                    single = new s9.d_2<>(observed, responseMapper).c(new VipResultMapper(5));
                    onSuccess = new VipSuccessHandler(2, shop);
                    onError = new VipErrorHandler(3);
                    break;
                }
            default:
                return;
        }
        o9.d_2 observer = new o9.d_2<>(onSuccess, onError);
        single.a(observer);
        MyApplication.getDisposables().a(observer);
    }

    public ShopPurchaseTask(ShopFragment shop, String productId) {
        this.shop = shop;
        this.productId = productId;
    }
}
