/*
 * Declares the Retrofit endpoints as suspend functions, so callers run them in a coroutine and get
 * a parsed body or an exception on HTTP or parse failure. Several POSTs share
 * api/dynamic_profile.php and differ only in their action field default.
 */
package com.midarel.ui

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface NeerajWebServiceApi {

    @FormUrlEncoded
    @POST("api/auth.php")
    suspend fun authenticate(
        @Field("action") action: String,
        @Field("identity") identity: String,
        @Field("password") password: String,
        @Field("name") name: String = ""
    ): AuthResponse 

    /**
     * All five profile fields are always posted; none can be left out.
     */
    @FormUrlEncoded
    @POST("api/dynamic_profile.php")
    suspend fun updateProfile(
        @Field("action") action: String = "update_profile",
        @Field("username") username: String,
        @Field("name") name: String,
        @Field("bio") bio: String,
        @Field("gender") gender: String,
        @Field("social_link") socialLink: String
    ): AuthResponse

    /**
     * The image goes as Base64 text in a form field, so URL encoding enlarges it further.
     */
    @FormUrlEncoded
    @POST("api/dynamic_profile.php")
    suspend fun updateAvatar(
        @Field("action") action: String = "update_avatar",
        @Field("username") username: String,
        @Field("avatar") avatarBase64: String
    ): AuthResponse

    /**
     * Same script as the POSTs, but read through query parameters.
     */
    @GET("api/dynamic_profile.php")
    suspend fun getDynamicProfile(
        @Query("username") username: String,
        @Query("action") action: String = "get_profile"
    ): UserProfileData

    /**
     * The reply is a bare JSON array parsed straight into ReelItem objects.
     */
    @GET("api/get_reels.php")
    suspend fun getReelsByCategory(
        @Query("category") category: String
    ): List<ReelItem>

    /**
     * The empty default still sends query= on the URL.
     */
    @GET("api/get_creators.php")
    suspend fun searchCreators(
        @Query("query") query: String = ""
    ): List<UserProfileData>

    @Multipart
    @POST("api/upload_reel.php")
    suspend fun uploadReel(
        @Part video: MultipartBody.Part,
        @Part("caption") caption: RequestBody,
        @Part("description") description: RequestBody,
        @Part("hashtags") hashtags: RequestBody,
        @Part("link") link: RequestBody,
        @Part("username") username: RequestBody,
        @Part("user_avatar") userAvatar: RequestBody
    ): UploadResponse

    /**
     * Only the reel id and action are sent, with no username.
     */
    @FormUrlEncoded
    @POST("api/interact_reel.php")
    suspend fun interactReel(
        @Field("reel_id") reelId: String,
        @Field("action") action: String
    ): UploadResponse

    // --- Delete Post और Edit Video details API रूट्स ---
    @FormUrlEncoded
    @POST("api/dynamic_profile.php")
    suspend fun deletePost(
        @Field("action") action: String = "delete_post",
        @Field("username") username: String,
        @Field("reel_id") reelId: String
    ): AuthResponse

    /**
     * Posts all four text fields together with the reel id and owner.
     */
    @FormUrlEncoded
    @POST("api/dynamic_profile.php")
    suspend fun editVideoDetails(
        @Field("action") action: String = "edit_video",
        @Field("username") username: String,
        @Field("reel_id") reelId: String,
        @Field("caption") caption: String,
        @Field("description") description: String,
        @Field("hashtags") hashtags: String,
        @Field("link") link: String
    ): AuthResponse
}
