/*
 * Handles the server's reply to deleting a character from a character list. It hides the progress
 * indicator, then on 204 removes that character object from the adapter's list and notifies the
 * removal at the holder's current position; any other status shows a toast built from the code.
 */
package app.adapter;

import io.reactivex.functions.Consumer;
import retrofit2.Response;
import app.base.GameActivity;
import app.listeners.MessageHelper;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvero.colosseum2.model.CharacterListModel;

public final class RemoveCharacterHandler implements Consumer {
   public final CharacterListAdapter adapter;
   public final GameActivity activity;
   public final CharacterListModel character;
   public final CharacterListAdapter.CharacterViewHolder holder;
   public final ViewGroup parent;

   public RemoveCharacterHandler(CharacterListAdapter adapter, GameActivity activity, CharacterListModel character, CharacterListAdapter.CharacterViewHolder holder, ViewGroup parent) {
      this.adapter = adapter;
      this.activity = activity;
      this.character = character;
      this.holder = holder;
      this.parent = parent;
   }

   @Override
   public final void accept(Object response) {
      CharacterListAdapter adapter = this.adapter;
      GameActivity activity = this.activity;
      CharacterListModel character = this.character;
      RecyclerView.ViewHolder holder = this.holder;
      ViewGroup parent = this.parent;
      Response apiResponse = (Response)response;
      adapter.getClass();
      activity.setProgressVisible(false);
      if (apiResponse.code() == 204) {
         // The object is removed by equality rather than by index, and the list changes before the
         // notify call, so RecyclerView reads the smaller count.
         adapter.characters.remove(character);
         // The position comes from the holder at response time, so the removed row is the one
         // currently shown for this character even if rows moved while the request was running.
         adapter.notifyItemRemoved(holder.getAdapterPosition());
      } else {
         Context context = parent.getContext();
         // On failure the list and rows stay unchanged; only the toast appears.
         MessageHelper.appendAndToast(new StringBuilder(), apiResponse.code(), "", context, 0);
      }
   }
}
