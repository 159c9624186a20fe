/*
 * Bundles several small reactive and matching callbacks into one class, where kind decides what
 * matches tests. For kinds 0, 1, 5 and 6, matches casts its argument to a kind-specific model and
 * checks one field; every other kind tests an Item id. apply passes a Retrofit Response through
 * only when its status is 204 and throws otherwise, so it can gate a chain on success.
 */
package app.listeners;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import retrofit2.Response;
import com.telvero.colosseum2.model.BattleFieldModel;
import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.model.TowerWarUserModel;
import app.equipment.Item;
import app.util.ItemMatcher;

public final class ActionDispatcher implements ItemMatcher, Consumer, Function, BiConsumer
{
    /**
     * Read only by matches; apply and both accept methods behave the same for every kind.
     */
    public final int kind;

    public ActionDispatcher(int kind)
    {
        this.kind = kind;
    }


    @Override
    public boolean matches(Object arg)
    {
        switch (kind)
        {
            case 0:
                // Unboxing throws NullPointerException if arg is null.
                Integer i = (Integer) arg;
                return i == 7;
            case 1:
                BattleFieldModel battleField = (BattleFieldModel) arg;
                return !battleField.isMacro();
            case 5:
                TowerWarUserModel tm = (TowerWarUserModel) arg;
                return tm.getHpNow() < 1;
            case 6:
                GuildModel.User gm = (GuildModel.User) arg;
                return gm.getGuildMemberGrade() != 100;
        }
        // Kinds 2, 3, 4 and any value above 6 fall through to this Item test; a null item never
        // matches.
        Item item = (Item) arg;
        return item != null && (item.getId() == 90 || item.getId() == 91);
    }

    @Override
    public Object apply(Object argm)
    {
        Response response = (Response) argm;
        // anything but 204 is treated as a failure
        if (response.code() != 204)
        {
            // The message holds only the status, e.g. a 500 reply throws RuntimeException("500")
            // to the downstream error handler.
            throw new RuntimeException(response.code() + "");
        }
        return response;
    }

    @Override
    public void accept(Object a)
    {
        // the response is ignored
    }

    @Override
    public void accept(Object a, Object error)
    {
        // the result and any error are ignored
    }
}
