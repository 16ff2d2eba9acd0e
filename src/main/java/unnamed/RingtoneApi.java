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

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_KEY_PARAM = "&api_key=";

    /**
     * %1$s takes the method name.
     */
    private static final String LOCALHOST = "http://api.example/ringtone_api_v3/api.php?method=%1$s";
    /**
     * This is the same text as API_KEY_PARAM + API_KEY. Both forms are used below, so change them
     * together.
     */
    private static final String LOCALHOST2 = "&api_key=YOUR_API_KEY";

    private static final String REQ_PUT_RATE = "addRateRingtone";

    public static ResultModel<CategoryModel> getCategories(Context context) {
        try {
            // Builds the same URL as LOCALHOST, with the key and language written inline.
            String idMethod = String.format("http://api.example/ringtone_api_v3/api.php?method=%1$s", "getCategories");
            String idLang = "&hl=" + getLanguageTag();
            String urlString = idMethod + "&api_key=YOUR_API_KEY" + idLang;
            Logger.debug("DCM", "==========>getListCategoryModel=" + urlString);

            ResultModel<CategoryModel> result =
                    JsonParser.parse(FileDownloader.openStream(context, urlString), new TypeToken<ResultModel<CategoryModel>>() {
                    }.getType());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ResultModel<HotKeywordModel> getHotKeywords(Context context) {
        try {
            String idMethod = String.format("http://api.example/ringtone_api_v3/api.php?method=%1$s", "hotKeyword");
            String idLang = "&hl=" + getLanguageTag();
            String urlString = idMethod + "&api_key=YOUR_API_KEY" + idLang;
            Logger.debug("DCM", "==========>getListHotKeywordModel=" + urlString);

            ResultModel<HotKeywordModel> result =
                    JsonParser.parse(FileDownloader.openStream(context, urlString), new TypeToken<ResultModel<HotKeywordModel>>() {
                    }.getType());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ResultModel<AppModel> getMoreApps(Context context) {
        try {
            String path = String.format(LOCALHOST, "getMoreApps");
            path += API_KEY_PARAM + API_KEY;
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
    public static ResultModel<RingtoneModel> getRingtonesByCategory(Context context, int p, int length, long catId, int isTop, String order) {
        return getRingtones(context, null, p, length, order, catId, isTop);
    }

    /**
     * Search always orders by "rating" and applies no category or top filter.
     */
    public static ResultModel<RingtoneModel> searchRingtones(Context context, String query, int p, int length) {
        return getRingtones(context, query, p, length, "rating", 0, 0);
    }

    public static ResultModel<RingtoneModel> getRingtonesPage(Context context, int p, int length, String order) {
        return getRingtones(context, null, p, length, order, 0, 0);
    }

    /**
     * Parameter order: order, offset, limit, hl, then cat_id and is_top only when positive, then
     * the encoded q. For example, order "rating", p 20, length 10 and catId 5 give
     * "&order=rating&offset=20&limit=10&hl=EN&cat_id=5". Only q is URL-encoded.
     */
    private static ResultModel<RingtoneModel> getRingtones(Context context,
                                                           String q,
                                                           int p,
                                                           int length,
                                                           String order,
                                                           long catId,
                                                           int isTop) {
        try {
            StringBuilder sb = new StringBuilder();

            String path = String.format(LOCALHOST, "getRingtones");
            sb.append(path);

            sb.append(LOCALHOST2);

            String orderParam = "&order=" + order;
            sb.append(orderParam);

            // p is sent as a row offset, not a page number.
            String pageParam = "&offset=" + p;
            sb.append(pageParam);

            String lengthParam = "&limit=" + length;
            sb.append(lengthParam);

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
                String queryParam = "&q=" + PathUtils.encode(q);
                sb.append(queryParam);
            }
            path = sb.toString();
            Logger.debug("DCM", "==========>getListRingtoneModel=" + path);
            ResultModel<RingtoneModel> result =
                    JsonParser.parse(FileDownloader.openStream(context, path), new TypeToken<ResultModel<RingtoneModel>>() {
                    }.getType());
            // Favorite and download flags are applied only to an OK result. A failed result is
            // returned unchanged.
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

    public static ResultModel<RateModel> rateRingtone(Context context, String deviceId, long id, float rate) {
        try {
            String path = String.format(LOCALHOST, REQ_PUT_RATE);
            String deviceParam = "&dev_id=" + deviceId;
            // The float goes in as Java prints it, e.g. 4.5 becomes "4.5".
            String rateParam = "&rate=" + rate;
            String rowParam = "&ringtone_id=" + id;
            path += LOCALHOST2 + deviceParam + rateParam + rowParam;

            ResultModel<RateModel> result =
                    JsonParser.parse(FileDownloader.openStream(context, path), new TypeToken<ResultModel<RateModel>>() {
                    }.getType());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ResultModel<AbstractModel> updateDownloadCount(Context context, long id) {
        try {
            String path = String.format(LOCALHOST, "updateDownloadCount");
            String rowParam = "&ringtone_id=" + id;
            path += LOCALHOST2 + rowParam;

            ResultModel<AbstractModel> result =
                    JsonParser.parse(FileDownloader.openStream(context, path), new TypeToken<ResultModel<AbstractModel>>() {
                    }.getType());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ResultModel<AbstractModel> updateListenCount(Context context, long id) {
        try {
            String path = String.format(LOCALHOST, "updateListenCount");
            String rowParam = "&ringtone_id=" + id;
            path += LOCALHOST2 + rowParam;

            ResultModel<AbstractModel> result =
                    JsonParser.parse(FileDownloader.openStream(context, path), new TypeToken<ResultModel<AbstractModel>>() {
                    }.getType());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "US" only when reading the locale throws. An empty country comes back as is.
     */
    public static String getCountry2() {
        try {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            return country;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "US";
    }

    /**
     * English always gives "EN", whatever the country. Other languages give language-country, e.g.
     * "fr-FR", or "fr-" when the country is empty.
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

    public static ResultModel<RingtoneModel> getDeviceRingtones(Activity activity, int sort) {
        return queryDeviceRingtones(activity, sort, null);
    }

    // Cursor - noi luu cac Audio neu my handset
    public static ResultModel<RingtoneModel> queryDeviceRingtones(Context mAct, int sort, String keyword) {
        ResultModel<RingtoneModel> result = null;

        int fileId = 0;
        int fileName = 0;
        int duration = 0;
        int fileArt = 0;
        Cursor cursor = null;
        try {
            String[] mKey = new String[]{
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DATE_MODIFIED
            };

            // Sort values 0 to 3 select title or modified date, ascending or descending. Any other
            // value leaves the provider's default order.
            String sortAlbum = null;
            if (sort == 0) {
                sortAlbum = MediaStore.Audio.Media.TITLE + " ASC";
            } else if (sort == 1) {
                sortAlbum = MediaStore.Audio.Media.TITLE + " DESC";
            } else if (sort == 2) {
                sortAlbum = MediaStore.Audio.Media.DATE_MODIFIED + " ASC";
            } else if (sort == 3) {
                sortAlbum = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
            }

            // Only music files count, and paths containing "best_ringtones_free" are left out.
            String Selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 and " +
                    MediaStore.Audio.Media.DATA + " not like '%" + "best_" + "ringtones_" + "free%'";

            if (!TextUtils.isEmpty(keyword)) {
                // Doubling single quotes keeps the keyword inside the SQL literal. % and _ still
                // act as LIKE wildcards.
                String q = keyword.replaceAll("'", "''");
                String sqlQ1 = MediaStore.Audio.Media.TITLE + " like '%" + q + "%'";
                String sqlQ2 = MediaStore.Audio.Media.ARTIST + " like '%" + q + "%'";
                String sqlQ3 = MediaStore.Audio.Media.DATA + " like '%" + q + "%'";
                // The keyword matches the title, the artist or the file path.
                Selection += " and ( " + sqlQ1 + " or " + sqlQ2 + " or " + sqlQ3 + ")";
            }

            cursor = mAct.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mKey, Selection, null, sortAlbum);

            // A null or empty cursor leaves the result null rather than an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                fileArt = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                fileName = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                fileId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int mData = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                ArrayList<RingtoneModel> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    final String path = cursor.getString(mData);
                    final long id = cursor.getLong(fileId);

                    final String artist = cursor.getString(fileArt);
                    final String name = cursor.getString(fileName);
                    final long dur = cursor.getLong(duration);

                    File f = new File(path);
                    // Rows whose file is no longer on disk are skipped.
                    if (f.exists() && f.isFile()) {
                        long length = f.length();

                        String fileSize = FileSizeFormatter.format(length);
                        RingtoneModel model = new RingtoneModel(id, name);
                        model.setPath(path);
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
     * Counts with the same selection as queryDeviceRingtones, without a keyword. Files are not
     * checked on disk here, so this count can exceed the listed ringtones. Returns 0 on failure.
     */
    public static int countDeviceRingtones(Activity activity) {
        int ringCount = 0;
        Cursor cursor = null;
        try {
            // The count(...) projection yields a single row holding the total.
            String[] mKey = new String[]{
                    "count(" + MediaStore.Audio.Media._ID + ")"
            };

            String Selection = MediaStore.Audio.Media.IS_MUSIC + " = 1 and " +
                    MediaStore.Audio.Media.DATA + " not like '%" + "best_" + "ringtones_" + "free%'";

            cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mKey, Selection, null, null);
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
