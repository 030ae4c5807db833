/*
 * Keeps a local Realm store of city, airport and train-station configuration and fills it from the
 * config service when needed. checkCityData counts the stored rows. If the read fails, it deletes
 * the database file. When data is missing or was deleted, requestCityData fetches a new set,
 * sending the stored data version, and writes it through addYGSCityDataAsync. Every Realm access
 * goes through getRealmConfiguration, which builds one cached configuration; the file it picks
 * comes from the environment and pull flag set by init, so init must run before the first access.
 * Each query opens a Realm, copies the results out as detached objects and closes it again.
 */
package com.android.jryghq.basicservice.storage;

import android.util.Log;

import com.android.jryghq.basicservice.entity.config.YGSAirport;
import com.android.jryghq.basicservice.entity.config.YGSCityCenterPointModel;
import com.android.jryghq.basicservice.entity.config.YGSCityModel;
import com.android.jryghq.basicservice.entity.config.YGSCitysData;
import com.android.jryghq.basicservice.entity.config.YGSCitysResult;
import com.android.jryghq.basicservice.entity.config.YGSServiceModel;
import com.android.jryghq.basicservice.entity.config.YGSTrainStation;
import com.android.jryghq.basicservice.netapi.config.YGSConfigServiceImpl;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.utils.YGFShareDataUtils;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * 城市数据提供方式
 * 1：本地数据文件 --> realm
 * 2：服务端维护 -> 服务器下发 -> 本地realm
 * <p/>
 * <p/>
 * 策略
 * 1：本地文件城市数据提供方案
 * a：打包时，需要打包城市数据文件
 * 2：城市数据服务端接口服务下发的策略
 * 请求时携带本地存储的城市数据版本号
 */
public class YGSCityDataManage implements RealmMigration {


    /**
     * Shared-preferences key for the city data version string. checkCityData reads it to send to
     * the server, and isHasCitysData, the reset branch of checkCityData and both add methods write
     * it.
     */
    public static final String SHRAER_CITY_DATA_VERSION_KEY = "sava_city_data_version_key";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile YGSCityDataManage instance;
    /**
     * Also used as the network request tag, which lets cancelRequest cancel the requests that
     * requestCityData starts.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Lazily built and then reused; setting it to null makes the next getRealmConfiguration
     * rebuild it from the current flags.
     */
    private RealmConfiguration mRealmConfiguration;
    /**
     * Read only while getRealmConfiguration builds a configuration, so changing it later has no
     * effect until the cached configuration is dropped.
     */
    private boolean IS_ONLINE_ENVIRONMENT = false;  //true 发布环境 false 测试环境

    /**
     * Passed as the Realm schema version, with this class registered as the migration.
     */
    private long REALM_CITY_DATA_VERSION = 1;  //数据库数据版本，控制城市数据库结构变化的情况 默认为1

    /**
     * Stored app version compared with CURR_APP_VERSION; a newer app version deletes the city
     * database once.
     */
    private String CURR_APP_VERSION_KEY = "curr_app_version_key";  //本地存储 - 标记当前APP版本 - key
    private long CURR_APP_VERSION = 1;  //当前APP版本
    /**
     * When true in the release environment, the writable RELEASE_FILE_NAME database is used
     * instead of the bundled asset file. The constructor restores it from preferences, init can
     * only switch it on, checkCityData switches it on after a failed read, and an app upgrade
     * switches it off again.
     */
    private boolean online_pull_data = false;
    public String ONLINE_PULL_DATA_KEY = "online_pull_data_key";

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     */
    public static YGSCityDataManage getInstance() {
        if (instance == null) {
            synchronized (YGSCityDataManage.class) {
                if (instance == null) {
                    instance = new YGSCityDataManage();
                }
            }
        }
        return instance;
    }

    private YGSCityDataManage() {
        // Restores the persisted pull flag, which is false when nothing has been stored.
        online_pull_data = YGFShareDataUtils.getBoolean(ONLINE_PULL_DATA_KEY, false);
    }

    /**
     * @param online_pull_data 为true时，发布环境下使用 city_data_release 数据库，而非asset中的数据文件
     */
    public void init(boolean online_pull_data, long appVersion, boolean isOnlineEnvironment) {
        // Must run before the first Realm access, because getRealmConfiguration reads these values
        // only when it builds the configuration.
        CURR_APP_VERSION = appVersion;
        IS_ONLINE_ENVIRONMENT = isOnlineEnvironment;
        // Only a true value is applied; passing false keeps whatever the constructor restored.
        if (online_pull_data) {
            this.online_pull_data = online_pull_data;
        }
    }


    /**
     * Results of checkCityData. startServiceGetCityData is called only when usable data already
     * exists; isHasData reports the outcome, and after a network fetch it is called
     * asynchronously.
     */
    public interface CheckCityDataCallBack {

        /**
         * 开始通过服务获取城市数据
         */
        void startServiceGetCityData();

        /**
         * 是否拥有城市数据 ，服务和realm存储是否成功
         */
        void isHasData(boolean isHasData);
    }

    /**
     * The state code from isHasCitysData picks the branch. For example, 0 (no rows) sends the
     * stored version, or "0" if none is stored, while 2 or 3 wipes the file and sends "0".
     */
    public void checkCityData(final CheckCityDataCallBack back) {
        int hasDATA = isHasCitysData();
        // If deleteRealm or the request throws, the failure is logged and the callback reports no
        // data.
        try {
            switch (hasDATA) {
                case 1:  //有数据
                    if (back != null) {
                        back.startServiceGetCityData();
                        back.isHasData(true);
                    }
                    break;
                case 2:  //读取异常
                case 3:  //读取错误
                    // A read that threw means the file is unusable, so it is removed. The pull
                    // flag is set (in memory only) so that a release build rebuilds its
                    // configuration on RELEASE_FILE_NAME instead of the asset file. Nulling the
                    // cached configuration forces that rebuild.
                    Realm.deleteRealm(mRealmConfiguration);
                    online_pull_data = true;
                    mRealmConfiguration = null;
                    // The stored version is reset together with the file, so the request does not
                    // claim a version that no longer exists locally.
                    YGFShareDataUtils.put(SHRAER_CITY_DATA_VERSION_KEY,"0");
                    requestCityData(back,"0");
                    break;
                default:  //不存在数据
                    // Row counts were zero but the file is readable, so the last known version is
                    // sent.
                    String dataVersion = YGFShareDataUtils.getString(SHRAER_CITY_DATA_VERSION_KEY, "0");
                    requestCityData(back, dataVersion);
                    break;
            }
        } catch (Error e) {
            YGFLogger.e(TAG, "checkCityData Error=" + e.getMessage());
            if (back != null) {
                back.isHasData(false);
            }
        } catch (Exception e) {
            YGFLogger.e(TAG, "checkCityData Exception=" + e.getMessage());
            if (back != null) {
                back.isHasData(false);
            }
        }
    }

    /**
     * 请求城市数据
     * dataVersion 是APP存储与服务端区别版本的标记
     */
    public void requestCityData(final CheckCityDataCallBack callBack, String dataVersion) {
        // Only a result with code 10000 is written to Realm; any other code, or a network failure,
        // reports false. After a successful write the store is checked again, so the callback sees
        // true only if all three tables now hold rows.
        YGFLogger.e(TAG, "开始请求城市数据");
        YGSConfigServiceImpl.getInstance().getCityConfigsData(dataVersion, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(final YGFBaseResult baseResult) {
                YGFLogger.e(TAG, "baseResult=" + baseResult.getCode());
                if (baseResult != null) {
                    if (baseResult.getCode() == 10000) {
                        // Relies on the city config call delivering a YGSCitysResult; another
                        // result type would throw ClassCastException here.
                        final YGSCitysResult result = (YGSCitysResult) baseResult;
                        addYGSCityDataAsync(result.getData(), new AddDataCallBack() {
                            @Override
                            public void success() {
                                YGFLogger.e(TAG, "城市数据添加成功=");
                                if (callBack != null) {
                                    // Rechecking also copies the version of the stored root record
                                    // into preferences.
                                    int hasDATA = isHasCitysData();
                                    callBack.isHasData(hasDATA == 1);
                                }


                            }

                            @Override
                            public void faile() {
                                YGFLogger.e(TAG, "城市数据添加失败=");
                                if (callBack != null) {
                                    callBack.isHasData(false);
                                }

                            }
                        });
                    } else {
                        if (callBack != null) {
                            callBack.isHasData(false);
                        }
                    }
                }

            }

            @Override
            public void onFailed(int errorCode, String e) {
                YGFLogger.e(TAG, "e=" + e);
                if (callBack != null) {
                    callBack.isHasData(false);
                }
            }
        });
    }


    public void cancelRequest() {
        // Cancels every pending request tagged with TAG, including ones from requestCityData.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }

    /**
     * Database file for the test environment.
     */
    private final String DEBUG_FILE_NAME = "city_data_debug.realm";
    private final String RELEASE_FILE_NAME = "city_data_release.realm";
    /**
     * Same name as the release file, but loaded through assetFile from the app's bundled assets.
     */
    private final String RELEASE_ASSCET_FILE_NAME = "city_data_release.realm";

    /**
     * 获取database配置
     */
    private synchronized RealmConfiguration getRealmConfiguration() {
        // The configuration is built once and then returned as is until checkCityData clears it.
        if (mRealmConfiguration == null) {
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            if (IS_ONLINE_ENVIRONMENT) {   //发布环境
                if (online_pull_data) {
                    builder.name(RELEASE_FILE_NAME);
                } else {
                    // Release build without online pulling: the database comes from the bundled
                    // asset file.
                    builder.assetFile(RELEASE_ASSCET_FILE_NAME);
                }

            } else {  //测试环境
                builder.name(DEBUG_FILE_NAME);
                // The test database is dropped rather than migrated whenever its schema does not
                // match.
                builder.deleteRealmIfMigrationNeeded();
            }
            // Applied to whichever file was chosen, so the migration hook covers both
            // environments.
            builder.schemaVersion(REALM_CITY_DATA_VERSION).migration(this); //数据库发生变化得时候 - 默认为1
            mRealmConfiguration = builder.build();
            /**
             * 判断版本更新   --> 删除当前数据库
             * 当前APP版本 > 之前APP版本
             * 若 IS_ONLINE_ENVIRONMENT = true 且 online_pull_data = true，则改回使用asset数据文件
             */
            if (CURR_APP_VERSION > (int) YGFShareDataUtils.getLong(CURR_APP_VERSION_KEY, 0L)) {
                Realm.deleteRealm(mRealmConfiguration);
                YGFShareDataUtils.put(CURR_APP_VERSION_KEY, CURR_APP_VERSION);
                // After an upgrade, a release build that had switched to pulled data goes back to
                // the bundled asset file. It persists false and rebuilds the configuration from
                // the same builder.
                if (online_pull_data && IS_ONLINE_ENVIRONMENT) {
                    YGFShareDataUtils.put(ONLINE_PULL_DATA_KEY, false);
                    online_pull_data = false;
                    builder.assetFile(RELEASE_ASSCET_FILE_NAME);
                    mRealmConfiguration = builder.build();
                }
            }
        }

        return mRealmConfiguration;
    }

    /**
     * 判断数据库是否存在数据
     * 0：不存在数据 1：有数据 2：读取异常 3：读取错误
     */
    private int isHasCitysData() {
        // Codes: 0 no data, 1 data present, 2 an Exception was thrown, 3 an Error was thrown.
        // checkCityData treats 2 and 3 alike.
        int hasData = 0;  //不存在数据
        Realm realm = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            long citysCount = realm.where(YGSCityModel.class).count();
            long airportCount = realm.where(YGSAirport.class).count();
            long trainStationCount = realm.where(YGSTrainStation.class).count();
            // All three tables must be non-empty. For example, 300 cities with 0 airports still
            // yields 0, which triggers a fetch.
            if (citysCount > 0 && airportCount > 0 && trainStationCount > 0) {
                hasData = 1;
            }
            // Side effect: the version of the first YGSCitysData row becomes the stored data
            // version, keeping preferences in step with the file.
            YGSCitysData mYGSCitysData = realm.where(YGSCitysData.class).findFirst();
            if (mYGSCitysData != null) {  //标记存储－数据库版本号
                YGFShareDataUtils.put(SHRAER_CITY_DATA_VERSION_KEY, mYGSCitysData.getVersion());
            }
        } catch (Error e) {
            // Error is caught separately from Exception so that failures such as native Realm
            // errors also map to a code instead of crashing the check.
            hasData = 3;
            YGFLogger.e(TAG, "isHasCitysData Error:e=" + e.getMessage());
        } catch (Exception e) {
            hasData = 2;
            YGFLogger.e(TAG, "isHasCitysData Exception:e=" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Every Realm.getInstance is paired with close, since instances are reference-counted
            // per thread.
            if (realm != null) {
                realm.close();
            }
        }
        YGFLogger.e(TAG, "isHasCitysData hasdata=" + hasData);
        return hasData;
    }


    /**
     * Synchronous write on the calling thread. With no root record, the incoming data is simply
     * copied in. Otherwise each table the incoming data carries a replacement for is cleared, and
     * the root record is replaced, whatever the version. success runs inside the transaction, so
     * an exception thrown from it aborts the write and leads to faile.
     */
    public void addYGSCityData(final YGSCitysData mYGSCitysData, final AddDataCallBack mAddDataCallBack) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    YGSCitysData mYGSCitysDataInfo = realm.where(YGSCitysData.class).findFirst();
                    if (mYGSCitysDataInfo == null) {
                        if (mYGSCitysData != null) {
                            realm.copyToRealm(mYGSCitysData);
                        }
                    } else {
                        if (mYGSCitysData != null) {
                            if (mYGSCitysData.getServiceCitys() != null) {
                                // Center points and service models are cleared together with the
                                // cities whenever a new city list arrives, so the copy does not
                                // sit beside the old rows of those types.
                                realm.delete(YGSCityCenterPointModel.class);
                                realm.delete(YGSServiceModel.class);
                                realm.delete(YGSCityModel.class);
                            }
                            if (mYGSCitysData.getCityAirport() != null) {
                                realm.delete(YGSAirport.class);
                            }
                            if (mYGSCitysData.getCityTrainStation() != null) {
                                realm.delete(YGSTrainStation.class);
                            }
                            // The root record is always replaced, so findFirst elsewhere reads
                            // this data set.
                            realm.delete(YGSCitysData.class);
                            realm.copyToRealm(mYGSCitysData);
                        }
                    }
                    if (mYGSCitysData != null) {
                        // Runs before the transaction commits; if the commit then fails,
                        // preferences already hold the new version.
                        YGFShareDataUtils.put(SHRAER_CITY_DATA_VERSION_KEY, mYGSCitysData.getVersion());
                    }
                    YGFLogger.e(TAG, "同步添加成功");
                    if (mAddDataCallBack != null) {
                        mAddDataCallBack.success();
                    }

                }
            });
        } catch (Exception e) {
            YGFLogger.e(TAG, "同步添加失败");
            YGFLogger.e(TAG, "addYGSCityData e=" + e.getMessage());
            if (mAddDataCallBack != null) {
                mAddDataCallBack.faile();
            }

        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Asynchronous form used by requestCityData. The transaction body runs on a Realm background
     * thread. The version is stored and success is called in OnSuccess, after the commit.
     * Replacement happens only when the incoming version differs from the stored one.
     */
    public void addYGSCityDataAsync(final YGSCitysData mYGSCitysData, final AddDataCallBack mAddDataCallBack) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            YGSCitysData mYGSCitysDataInfo = realm.where(YGSCitysData.class).findFirst();
                            if (mYGSCitysDataInfo == null) {
                                if (mYGSCitysData != null) {
                                    realm.copyToRealm(mYGSCitysData);
                                }
                            } else {
                                if (mYGSCitysData != null) {
                                    // For example, stored "12" and incoming "12" write nothing,
                                    // yet OnSuccess still stores "12" and reports success.
                                    if (!mYGSCitysData.getVersion().equals(mYGSCitysDataInfo.getVersion())) {  //判断版本号是否一致
                                        if (mYGSCitysData.getServiceCitys() != null) {
                                            realm.delete(YGSCityCenterPointModel.class);
                                            realm.delete(YGSServiceModel.class);
                                            realm.delete(YGSCityModel.class);
                                        }
                                        if (mYGSCitysData.getCityAirport() != null) {
                                            realm.delete(YGSAirport.class);
                                        }
                                        if (mYGSCitysData.getCityTrainStation() != null) {
                                            realm.delete(YGSTrainStation.class);
                                        }
                                        realm.delete(YGSCitysData.class);
                                        realm.copyToRealm(mYGSCitysData);
                                    }
                                }
                            }
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {

                            // Stored only after a committed transaction, unlike the synchronous
                            // variant.
                            if (mYGSCitysData != null) {
                                YGFShareDataUtils.put(SHRAER_CITY_DATA_VERSION_KEY, mYGSCitysData.getVersion());
                            }
                            if (mAddDataCallBack != null) {
                                mAddDataCallBack.success();
                            }


                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable e) {

                            // Transaction failures reach the caller only through faile here.
                            Log.e(TAG, "addYGSCityData e=" + e.getMessage());
                            if (mAddDataCallBack != null) {
                                mAddDataCallBack.faile();
                            }

                        }
                    }

            );
        } catch (Exception e) {
            // An exception while opening the Realm or scheduling the transaction is only logged
            // here.
            YGFLogger.e(TAG, "addYGSCityData e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /********************************************  -  城市模块分割线 - *******************************************************/

    public YGSCityModel queryYGSCityModel(long cityId) {
        // Returns a detached copy, or null when no city matches or any failure occurs, since the
        // exception is caught and logged.
        Realm realm = null;
        YGSCityModel model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            model = realm.copyFromRealm(realm.where(YGSCityModel.class).equalTo("cityId", cityId).findFirst());
        } catch (Exception e) {
            YGFLogger.e(TAG, "queryYGSCityModel--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }

    public YGSCityModel queryYGSCityModelByAreaCode(String areaCode) {
        Realm realm = null;
        YGSCityModel model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            // Checks for a match before copying, so a missing area code simply yields null.
            YGSCityModel mModel = realm.where(YGSCityModel.class).equalTo("areaCode", areaCode).findFirst();
            if (mModel != null) {
                model = realm.copyFromRealm(mModel);
            }
        } catch (Exception e) {
            YGFLogger.e(TAG, "queryYGSCityModelByAreaCode--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }

    /**
     * A city counts as open when its services list is non-empty. Returns null if the query fails.
     */
    public List<YGSCityModel> queryAllOpenYGSCityModel() {
        Realm realm = null;
        List<YGSCityModel> model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            model = realm.copyFromRealm(realm.where(YGSCityModel.class).isNotEmpty("services").findAll());
        } catch (Exception e) {
            YGFLogger.e(TAG, "queryAllOpenYGSCityModel--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }


    public List<YGSCityModel> queryAllYGSCityModel() {
        Realm realm = null;
        List<YGSCityModel> model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            model = realm.copyFromRealm(realm.where(YGSCityModel.class).findAll());
        } catch (Exception e) {
            YGFLogger.e(TAG, "queryAllYGSCityModel--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }

    /**
     * The link query on services.serviceType matches cities where any service has the given type.
     */
    public List<YGSCityModel> queryAllOpenYGSCityModel(String serviceType) {
        Realm realm = null;
        List<YGSCityModel> model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            model = realm.copyFromRealm(realm.where(YGSCityModel.class).isNotEmpty("services").equalTo("services.serviceType", serviceType).findAll());
        } catch (Exception e) {
            YGFLogger.e(TAG, "queryAllOpenYGSCityModel--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }

    public List<YGSCityModel> queryAllOpenYGSCityModelSupportOrder(String serviceType) {
        Realm realm = null;
        List<YGSCityModel> model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            // Adds the condition services.pre == true to the open-city filter for the given type.
            model = realm.copyFromRealm(realm.where(YGSCityModel.class).isNotEmpty("services").equalTo("services.serviceType", serviceType).equalTo("services.pre", true).findAll());
        } catch (Exception e) {
            YGFLogger.e(TAG, "queryAllOpenYGSCityModel--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }

    public List<YGSCityModel> queryAllOpenYGSCityModelSupportNew(String serviceType) {
        Realm realm = null;
        List<YGSCityModel> model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            // Same filter as the previous method but on services.call instead of services.pre.
            model = realm.copyFromRealm(realm.where(YGSCityModel.class).isNotEmpty("services").equalTo("services.serviceType", serviceType).equalTo("services.call", Boolean.valueOf(true)).findAll());
        } catch (Exception e) {
            YGFLogger.e(TAG, "queryAllOpenYGSCityModel--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }

    /********************************************  -  机场模块分割 - *******************************************************/

    public List<YGSAirport> queryYGSAirport(long cityId) {
        Realm realm = null;
        List<YGSAirport> model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            // All airports whose cityId matches, as detached copies; null on failure.
            model = realm.copyFromRealm(realm.where(YGSAirport.class).equalTo("cityId", cityId).findAll());
        } catch (Exception e) {
            Log.e(TAG, "queryYGSAirport--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }

    /**
     * 查找到当前城市第一个机场站点
     */
    public YGSAirport queryFirstYGSAirport(long cityId) {
        Realm realm = null;
        YGSAirport model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            // The result is ordered by pinyinFirst, so the alphabetically first airport is
            // returned. It is null when the city has none or the query fails.
            model = realm.copyFromRealm(realm.where(YGSAirport.class).equalTo("cityId", cityId).sort("pinyinFirst", Sort.ASCENDING).findFirst());
        } catch (Exception e) {
            Log.e(TAG, "queryFirstYGSAirport--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }


    public List<YGSAirport> queryAllYGSAirport() {
        Realm realm = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            List<YGSAirport> model = null;
            RealmResults<YGSAirport> results = realm.where(YGSAirport.class).findAll();
            // Returns null on failure, while an empty table gives an empty list.
            if (results == null) {
                return null;
            }
            model = realm.copyFromRealm(results);
            return model;
        } catch (Exception e) {
            Log.e(TAG, "queryFirstYGSAirport--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return null;
    }

    /****************************************  - 火车站模块分割 -  *************************************************/

    /**
     * 查找到当前城市第一个火车站站点
     */
    public YGSTrainStation queryFirstYGSTrainStation(long cityCode) {
        Realm realm = null;
        YGSTrainStation model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            // The parameter is matched against the cityId field and sorted by pinyinFirst like the
            // airport version.
            model = realm.copyFromRealm(realm.where(YGSTrainStation.class).equalTo("cityId", cityCode).sort("pinyinFirst", Sort.ASCENDING).findFirst());
        } catch (Exception e) {
            Log.e(TAG, "queryFirstYGSAirport--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }

    public List<YGSTrainStation> queryYGSTrainStation(long cityCode) {
        Realm realm = null;
        List<YGSTrainStation> model = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            // All stations with the given cityId as detached copies, or null on failure.
            model = realm.copyFromRealm(realm.where(YGSTrainStation.class).equalTo("cityId", cityCode).findAll());
        } catch (Exception e) {
            Log.e(TAG, "queryYGSTrainStation--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return model;
    }

    public List<YGSTrainStation> queryAllYGSTrainStation() {
        Realm realm = null;
        try {
            realm = Realm.getInstance(getRealmConfiguration());
            List<YGSTrainStation> model = null;
            RealmResults<YGSTrainStation> results = realm.where(YGSTrainStation.class).findAll();
            // As with airports, null means a failure and an empty list means no stations.
            if (results == null) {
                return null;
            }
            model = realm.copyFromRealm(results);
            return model;
        } catch (Exception e) {
            Log.e(TAG, "queryFirstYGSAirport--e=" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return null;
    }

    /**
     * Result of the add methods; the async variant calls these on the thread that opened the
     * Realm.
     */
    public interface AddDataCallBack {
        void success();

        void faile();
    }

    /**
     * Called by Realm when an existing file has a schema version lower than
     * REALM_CITY_DATA_VERSION and no delete-on-mismatch rule applies.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

    }
}
