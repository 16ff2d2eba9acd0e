/*
 * Builds GET URLs for a remote ringtone service and reads audio stored on the device through
 * MediaStore. Each remote method formats a method name into API_URL, appends the key query and its
 * own parameters, opens the URL with FileDownloader and parses the JSON body with Gson TypeTokens
 * into a ResultModel of the matching model type. Every remote method returns null when any step
 * throws, so callers must check for null as well as the result status. The device methods query
 * external audio marked as music, skip paths that contain a fixed name pattern, and either turn
 * rows whose files exist into RingtoneModels or count rows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import ringtones.ringtonesfree.bestringtonesfree.model.AbstractModel;
import ringtones.ringtonesfree.bestringtonesfree.model.AppModel;
import ringtones.ringtonesfree.bestringtonesfree.model.CategoryModel;
import ringtones.ringtonesfree.bestringtonesfree.model.HotKeywordModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RateModel;
import ringtones.ringtonesfree.bestringtonesfree.model.ResultModel;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

public class RingtoneApi implements AppConstants {

    /**
     * Reaches every remote request through API_KEY_QUERY; each of the seven remote methods appends
     * it right after the method name.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_KEY_PARAM = "&api_key=";

    /**
     * The %1$s slot takes the method name, and the template already opens the query string, so
     * everything appended later must begin with '&'.
     */
    private static final String API_URL = "http://api.example/ringtone_api_v3/api.php?method=%1$s";
    private static final String API_KEY_QUERY = API_KEY_PARAM + API_KEY;

    private static final String REQ_PUT_RATE = "addRateRingtone";

    /**
     * Request shape: method getCategories, then the key, then hl from getLanguageTag, e.g.
     * "...method=getCategories&api_key=...&hl=EN".
     */
    public static ResultModel<CategoryModel> getCategories(Context context) {
        try {
            String methodUrl = String.format(API_URL, "getCategories");
            String langParam = "&hl=" + getLanguageTag();
            String urlString = methodUrl + API_KEY_QUERY + langParam;
            Logger.debug("DCM", "==========>getListCategoryModel=" + urlString);

            // The anonymous TypeToken subclass keeps the full generic type
            // ResultModel<CategoryModel>, which a plain class literal would erase. Any network or
            // parse exception is caught below and turned into null.
            return JsonParser.parse(FileDownloader.openStream(context, urlString), new TypeToken<ResultModel<CategoryModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same request shape as getCategories with method hotKeyword, also tagged with the language
     * from getLanguageTag.
     */
    public static ResultModel<HotKeywordModel> getHotKeywords(Context context) {
        try {
            String methodUrl = String.format(API_URL, "hotKeyword");
            String langParam = "&hl=" + getLanguageTag();
            String urlString = methodUrl + API_KEY_QUERY + langParam;
            Logger.debug("DCM", "==========>getListHotKeywordModel=" + urlString);

            return JsonParser.parse(FileDownloader.openStream(context, urlString), new TypeToken<ResultModel<HotKeywordModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike categories and keywords, this request sends no hl parameter, only the method name and
     * key.
     */
    public static ResultModel<AppModel> getMoreApps(Context context) {
        try {
            String path = String.format(API_URL, "getMoreApps");
            path += API_KEY_QUERY;
            Logger.debug("DCM", "==========>getListMoreApps=" + path);
            return JsonParser.parse(FileDownloader.openStream(context, path), new TypeToken<ResultModel<AppModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lay danh sach Ringtone minh can
     *
     * @param order   Kieu sap xep cua List Ringtone
     */
    public static ResultModel<RingtoneModel> getRingtonesByCategory(Context context, int offset, int limit, long catId, int isTop, String order) {
        // Passes a null query so no q parameter is sent; catId and isTop reach the URL only when
        // they are positive.
        return getRingtones(context, null, offset, limit, order, catId, isTop);
    }

    public static ResultModel<RingtoneModel> searchRingtones(Context context, String query, int offset, int limit) {
        // Search always orders by rating and passes 0 for catId and isTop, so neither the category
        // filter nor the top filter is sent.
        return getRingtones(context, query, offset, limit, "rating", 0, 0);
    }

    public static ResultModel<RingtoneModel> getRingtonesPage(Context context, int offset, int limit, String order) {
        // Unfiltered page with no category, no top flag and no search keyword.
        return getRingtones(context, null, offset, limit, order, 0, 0);
    }

    /**
     * Parameter order: order, offset, limit, hl, then cat_id and is_top only when positive, then
     * the encoded q. For example, order "rating", offset 20, limit 10 and catId 5 give
     * "&order=rating&offset=20&limit=10&hl=EN&cat_id=5". Only q is URL-encoded.
     */
    private static ResultModel<RingtoneModel> getRingtones(Context context,
                                                           String q,
                                                           int offset,
                                                           int limit,
                                                           String order,
                                                           long catId,
                                                           int isTop) {
        // Any exception while building the URL, downloading or parsing makes the method return
        // null rather than a partial result.
        try {
            StringBuilder sb = new StringBuilder();

            String path = String.format(API_URL, "getRingtones");
            sb.append(path);

            sb.append(API_KEY_QUERY);

            String orderParam = "&order=" + order;
            sb.append(orderParam);

            String offsetParam = "&offset=" + offset;
            sb.append(offsetParam);

            String limitParam = "&limit=" + limit;
            sb.append(limitParam);

            String localeParam = "&hl=" + getLanguageTag();
            sb.append(localeParam);

            String catParam;
            if (catId > 0) {
                catParam = "&cat_id=" + catId;
                sb.append(catParam);
            }

            if (isTop > 0) { //khac vs 0
                String isTopParam;
                isTopParam = "&is_top=" + isTop;
                sb.append(isTopParam);
            }

            //neu co tu khoa tim kiem
            if (!TextUtils.isEmpty(q)) {
                // The keyword may contain spaces and symbols, so it must be encoded before it is
                // added to the URL.
                String queryParam = "&q=" + PathUtils.encode(q);
                sb.append(queryParam);
            }
            path = sb.toString();
            Logger.debug("DCM", "==========>getListRingtoneModel=" + path);
            ResultModel<RingtoneModel> result =
                    JsonParser.parse(FileDownloader.openStream(context, path), new TypeToken<ResultModel<RingtoneModel>>() {
                    }.getType());
            // Only a parsed result with an OK status has its list passed to
            // markFavoritesAndDownloads, so callers get the list after that call; a failed status
            // is returned unchanged.
            if (null != result && result.isResultOk()) {
                ArrayList<RingtoneModel> list = result.getListModels();
                RingtoneDataManager.getInstance().markFavoritesAndDownloads(list);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends dev_id, rate and ringtone_id. The float is concatenated with Float.toString, so a rate
     * of 4f is sent as "&rate=4.0".
     */
    public static ResultModel<RateModel> rateRingtone(Context context, String deviceId, long id, float rate) {
        try {
            String path = String.format(API_URL, REQ_PUT_RATE);
            String deviceParam = "&dev_id=" + deviceId;
            String rateParam = "&rate=" + rate;
            String rowParam = "&ringtone_id=" + id;
            path += API_KEY_QUERY + deviceParam + rateParam + rowParam;

            return JsonParser.parse(FileDownloader.openStream(context, path), new TypeToken<ResultModel<RateModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same URL shape as updateListenCount except for the method name; returns null when the
     * request or the parse fails.
     */
    public static ResultModel<AbstractModel> updateDownloadCount(Context context, long id) {
        try {
            String path = String.format(API_URL, "updateDownloadCount");
            String rowParam = "&ringtone_id=" + id;
            path += API_KEY_QUERY + rowParam;

            return JsonParser.parse(FileDownloader.openStream(context, path), new TypeToken<ResultModel<AbstractModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends only the method name, the key and ringtone_id; returns null on failure.
     */
    public static ResultModel<AbstractModel> updateListenCount(Context context, long id) {
        try {
            String path = String.format(API_URL, "updateListenCount");
            String rowParam = "&ringtone_id=" + id;
            path += API_KEY_QUERY + rowParam;

            return JsonParser.parse(FileDownloader.openStream(context, path), new TypeToken<ResultModel<AbstractModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the default locale's country code as it stands, which is empty for a locale without
     * a country. "US" is returned only when an exception is caught.
     */
    public static String getCountry() {
        try {
            Locale locale = Locale.getDefault();
            return locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "US";
    }

    /**
     * English in any region gives "EN" with no country part. Other languages give language plus
     * country, e.g. a vi_VN locale yields "vi-VN", and a locale with no country yields "vi-". An
     * exception also falls back to "EN".
     */
    public static String getLanguageTag() {
        try {
            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage();
            if (!lang.equalsIgnoreCase("EN")) {
                lang += "-" + locale.getCountry();
                return lang;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "EN";
    }

    /**
     * Lists all device music with no keyword filter, using the sort codes handled in
     * queryDeviceRingtones.
     */
    public static ResultModel<RingtoneModel> getDeviceRingtones(Activity activity, int sort) {
        return queryDeviceRingtones(activity, sort, null);
    }

    // Cursor - noi luu cac Audio neu my handset
    public static ResultModel<RingtoneModel> queryDeviceRingtones(Context context, int sort, String keyword) {
        ResultModel<RingtoneModel> result = null;

        int idColumn = 0;
        int titleColumn = 0;
        int durationColumn = 0;
        int artistColumn = 0;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DATE_MODIFIED
            };

            // Sort codes: 0 and 1 sort by title ascending and descending, 2 and 3 sort by date
            // modified ascending and descending. Any other value leaves sortOrder null, so the
            // provider's default order applies.
            String sortOrder = null;
            if (sort == 0) {
                sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
            } else if (sort == 1) {
                sortOrder = MediaStore.Audio.Media.TITLE + " DESC";
            } else if (sort == 2) {
                sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " ASC";
            } else if (sort == 3) {
                sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
            }

            // Keeps only rows flagged as music and drops any whose file path contains the pattern
            // joined from the three literal pieces.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 and " +
                    MediaStore.Audio.Media.DATA + " not like '%" + "best_" + "ringtones_" + "free%'";

            if (!TextUtils.isEmpty(keyword)) {
                // Doubling each single quote keeps the keyword inside the SQL string literal, e.g.
                // O'Neil becomes O''Neil. The % and _ characters are left as they are, so they
                // still act as LIKE wildcards.
                String q = keyword.replaceAll("'", "''");
                String sqlQ1 = MediaStore.Audio.Media.TITLE + " like '%" + q + "%'";
                String sqlQ2 = MediaStore.Audio.Media.ARTIST + " like '%" + q + "%'";
                String sqlQ3 = MediaStore.Audio.Media.DATA + " like '%" + q + "%'";
                // A row matches when the keyword appears in the title, the artist or the file
                // path.
                selection += " and ( " + sqlQ1 + " or " + sqlQ2 + " or " + sqlQ3 + ")";
            }

            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

            // Column indexes are looked up once per query, after the cursor is known to have rows,
            // and reused for every row.
            if (cursor != null && cursor.getCount() > 0) {
                artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                ArrayList<RingtoneModel> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    final String path = cursor.getString(dataColumn);
                    final long id = cursor.getLong(idColumn);

                    final String artist = cursor.getString(artistColumn);
                    final String name = cursor.getString(titleColumn);
                    final long dur = cursor.getLong(durationColumn);

                    // Rows whose file is missing, or whose path is not a regular file, are
                    // skipped, so the list can be shorter than getCount().
                    File f = new File(path);
                    if (f.exists() && f.isFile()) {
                        long length = f.length();

                        // The file size is read from disk, not from the cursor, and stored on the
                        // model as formatted text.
                        String fileSize = FileSizeFormatter.format(length);
                        RingtoneModel model = new RingtoneModel(id, name);
                        model.setPath(path);
                        // Local files are marked as downloaded, and the artist is stored in the
                        // tag field.
                        model.setDownloaded(true);
                        model.setTag(artist);
                        model.setSize(fileSize);
                        model.setDuration(dur);
                        list.add(model);
                    }
                }

                result = new ResultModel<>(200, "ok");
                result.setListModels(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception. A failure while
            // closing is only logged, so the result built above is still returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Uses the same selection as queryDeviceRingtones but skips the file-existence check, so the
     * count can be larger than the list that method builds. Returns 0 when the cursor is null or
     * empty or the query throws.
     */
    public static int countDeviceRingtones(Activity activity) {
        int ringCount = 0;
        Cursor cursor = null;
        try {
            // Asking the provider for count(_id) makes the cursor hold one row with the total,
            // which is read from column 0.
            String[] projection = new String[]{
                    "count(" + MediaStore.Audio.Media._ID + ")"
            };

            String selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 and " +
                    MediaStore.Audio.Media.DATA + " not like '%" + "best_" + "ringtones_" + "free%'";

            cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ringCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ringCount;
    }
}
