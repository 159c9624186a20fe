/*
 * Declares the game server's HTTP endpoints for Retrofit, grouped as account and characters,
 * rankings, achievements and mail, shop, arena and battlefield, and guilds. GET calls pass their
 * arguments as URL query parameters. Form-encoded POSTs pass either named fields or a whole map of
 * fields. The few @Body calls hand a model object to the converter the Retrofit instance is built
 * with. Each method returns a Single, so with Retrofit's RxJava adapter no request goes out until
 * it is subscribed, and each subscription sends one request and emits one Response.
 */
package app.battle;

import com.telvero.colosseum2.model.ArenaModel;
import com.telvero.colosseum2.model.ChangeGuildMaster;
import com.telvero.colosseum2.model.CharacterListModel;
import com.telvero.colosseum2.model.CharacterModel;
import com.telvero.colosseum2.model.GuildListModel;
import com.telvero.colosseum2.model.GuildModel;
import com.telvero.colosseum2.model.ItemModel;
import com.telvero.colosseum2.model.LogShopModel;
import com.telvero.colosseum2.model.MailModel;
import com.telvero.colosseum2.model.PurchaseResponseModel;
import com.telvero.colosseum2.model.RankModel;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The game server's REST interface; MyApplication.getApiService() builds it with Retrofit. Every
 * call answers with the HTTP response, whose status code the callers check before reading the body.
 */
public interface ApiService {

    // Account and characters

    @FormUrlEncoded
    @POST("login")
    Single<Response<Boolean>> login(@Field("email") String email, @Field("password") String password);

    /**
     * Every map entry becomes one form field, so the field names are whatever keys the caller puts
     * in; Retrofit throws instead of sending if the map, a key or a value is null.
     */
    @FormUrlEncoded
    @POST("signup")
    Single<Response<Void>> signup(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("account/delete")
    Single<Response<Void>> deleteAccount(@Field("email") String email);

    /**
     * The startup info comes back as an untyped map, so callers must cast each value themselves.
     */
    @GET("startup")
    Single<Response<Map<String, Object>>> getStartupInfo();

    @FormUrlEncoded
    @POST("token")
    Single<Response<Void>> updateToken(@FieldMap Map<String, String> fields);

    @GET("characters")
    Single<Response<List<CharacterListModel>>> getCharacters(@Query("email") String email);

    /**
     * AccountTest expects code 404 here once the character has been deleted.
     */
    @GET("character")
    Single<Response<CharacterModel>> loadCharacter(@Query("userId") String userId, @Query("nickname") String nickname);

    @FormUrlEncoded
    @POST("character/delete")
    Single<Response<Void>> deleteCharacter(@Field("userId") String userId, @Field("nickname") String nickname);

    /**
     * The whole character travels in the request body, serialized by the Retrofit instance's
     * converter, not as form fields.
     */
    @POST("character/update")
    Single<Response<Void>> updateCharacter(@Body CharacterModel character);

    @FormUrlEncoded
    @POST("nickname")
    Single<Response<Void>> changeNickname(@FieldMap Map<String, String> fields);

    // Rankings

    @GET("rank/user")
    Single<Response<Integer>> getUserRank(@Query("nickname") String nickname);

    @GET("rank/guild")
    Single<Response<Integer>> getGuildRank(@Query("guildName") String guildName);

    /**
     * The page number is sent as decimal text, e.g. page 2 becomes "?page=2" on the ranking/pvp
     * path; the other ranking calls work the same way.
     */
    @GET("ranking/pvp")
    Single<Response<List<RankModel>>> getPvpRanking(@Query("page") int page);

    @GET("ranking/level")
    Single<Response<List<RankModel>>> getLevelRanking(@Query("page") int page);

    @GET("ranking/stage")
    Single<Response<List<RankModel>>> getStageRanking(@Query("page") int page);

    @GET("ranking/mine")
    Single<Response<List<RankModel>>> getMineRanking(@Query("page") int page);

    /**
     * Unlike the other writes, the reply body is parsed but left as Object, so callers get
     * whatever shape the converter produces.
     */
    @FormUrlEncoded
    @POST("ranking/mine")
    Single<Response<Object>> saveMineRank(@FieldMap Map<String, String> fields);

    // Achievements, attendance, items and mail

    /** Numbers of the achievements the player has already claimed. */
    @GET("achievements")
    Single<Response<List<Integer>>> getAchievements(@Query("nickname") String nickname);

    @FormUrlEncoded
    @POST("achievement/claim")
    Single<Response<Void>> claimAchievement(@Field("nickname") String nickname, @Field("no") int no);

    @GET("attendance")
    Single<Response<Map<String, Object>>> getAttendance(@Query("nickname") String nickname);

    @FormUrlEncoded
    @POST("attendance/claim")
    Single<Response<Void>> claimAttendance(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("item/use")
    Single<Response<Void>> useItem(@Field("no") int no);

    @GET("mail")
    Single<Response<List<ItemModel>>> getMail(@Query("nickname") String nickname);

    @POST("mail/send")
    Single<Response<Void>> sendMail(@Body MailModel mail);

    // Shop

    @POST("shop/log")
    Single<Response<Void>> logShop(@Body LogShopModel log);

    @FormUrlEncoded
    @POST("shop/slot")
    Single<Response<Void>> buySlot(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("shop/remove-ad")
    Single<Response<Void>> buyRemoveAd(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("shop/auto-click")
    Single<Response<Void>> buyAutoClick(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("shop/vip")
    Single<Response<Void>> buyVip(@Field("nickname") String nickname);

    /**
     * This is the only shop call whose body is parsed into a model; the other shop writes report
     * through the status code alone.
     */
    @FormUrlEncoded
    @POST("purchase/verify")
    Single<Response<PurchaseResponseModel>> verifyPurchase(@FieldMap Map<String, String> fields);

    // Arena and battlefield

    @GET("arena")
    Single<Response<List<ArenaModel>>> getArenaList(@Query("nickname") String nickname);

    @GET("arena/above")
    Single<Response<List<ArenaModel>>> getArenaAbove(@Query("nickname") String nickname);

    @GET("arena/below")
    Single<Response<List<ArenaModel>>> getArenaBelow(@Query("nickname") String nickname);

    @FormUrlEncoded
    @POST("arena/result")
    Single<Response<Void>> postArenaResult(@FieldMap Map<String, String> fields);

    /** The battlefield's open and close times. */
    @GET("battlefield/entrance")
    Single<Response<DateTime[]>> enterBattleField(@Query("nickname") String nickname);

    // Guilds

    @GET("guild")
    Single<Response<GuildModel>> getGuild(@Query("guildName") String guildName);

    /**
     * Takes no parameters and asks for the full guild list in one response.
     */
    @GET("guilds")
    Single<Response<List<GuildListModel>>> getGuildList();

    @FormUrlEncoded
    @POST("guild/create")
    Single<Response<Void>> createGuild(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("guild/join")
    Single<Response<Void>> joinGuild(@FieldMap Map<String, String> fields);

    /**
     * It is sent as a POST, yet its answer is a Boolean read from the body rather than only a
     * status.
     */
    @FormUrlEncoded
    @POST("guild/fight")
    Single<Response<Boolean>> checkGuildFight(@Field("guildName") String guildName);

    @FormUrlEncoded
    @POST("guild/request")
    Single<Response<Void>> sendGuildRequest(@FieldMap Map<String, String> fields);

    // The master accepts a pending member (grade 100 becomes 2); 409 when it cannot be done.
    @FormUrlEncoded
    @POST("guild/accept")
    Single<Response<Void>> acceptGuildMember(@FieldMap Map<String, String> fields);

    /**
     * The master change is the only guild call that sends a body object rather than form fields.
     */
    @POST("guild/master")
    Single<Response<Void>> changeGuildMaster(@Body ChangeGuildMaster master);

    @FormUrlEncoded
    @POST("guild/min-level")
    Single<Response<Void>> setGuildMinLevel(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("guild/notice")
    Single<Response<Void>> updateGuildNotice(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("guild/pvp/win")
    Single<Response<Void>> reportGuildPvpWin(@FieldMap Map<String, String> fields);
}
