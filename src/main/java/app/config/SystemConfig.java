package app.config;

import android.content.Context;

import app.api.recommend.SystemConfigRequest;
import app.api.response.BaseResponse;
import app.cache.ModuleInitializer;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.cache.store.RequestTask.ResultCallback;
import app.model.AppVersion;
import app.model.CdnInfo;
import app.model.ServerConfig;
import app.model.SystemConfigData;
import app.model.UserProfile;
import app.program.DeviceFilter;
import app.res2.StringIds;
import app.server.ServerManager;

import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统配置，客户端版本控制和业务开关控制
 */
public class SystemConfig extends ModuleInitializer {

	/**
	 * Created eagerly when the class loads, so every getInstance call returns this same object and
	 * shares its config.
	 */
	private static final SystemConfig INSTANCE = new SystemConfig();

    /**
     * The map's own operations may run from several threads, but the DeviceFilter lists it holds
     * get no such guard and must not be edited concurrently.
     */
    private ConcurrentHashMap<String, List<DeviceFilter>> hackDevices = new ConcurrentHashMap();

	public static final SystemConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * Set by onInitialize before the cache is read; isInitialized also needs config to be
	 * non-null.
	 */
	private boolean loaded;
	/**
	 * Null until onInitialize finds a cached object or a successful request replaces it; every
	 * getter below reads it and falls back to a default when it is null.
	 */
	private SystemConfigData config;

    /**
     * Adds a model to a brand's blacklist in the given list, creating the brand entry and its
     * blacklist on first use and never adding the same model twice. For example, with brand "Acme"
     * already holding "x1", adding ("ACME", "X1") matches both the brand and the model ignoring
     * case and returns without change. The brand argument must be non-null, since equalsIgnoreCase
     * is called on it.
     */
    private void addHackDeviceInBlackList(List<DeviceFilter> list, String brand, String model) {
        DeviceFilter matchedFilter = null;
        // Only the first filter with a matching brand is used; filters with a null brand never
        // match.
        for (DeviceFilter filter : list) {
            if (brand.equalsIgnoreCase(filter.getBrand())) {
                matchedFilter = filter;
                break;
            }
        }
        if (matchedFilter == null) {
            matchedFilter = new DeviceFilter();
            matchedFilter.setBrand(brand);
            list.add(matchedFilter);
        }
        // The list is created lazily so a brand can exist with no blacklist at all.
        List<String> models = matchedFilter.getModelsBlackList();
        if (models == null) {
            models = new ArrayList();
            matchedFilter.setModelsBlackList(models);
        }
        // Null entries are skipped rather than compared, so they never block an add.
        for (String listed : models) {
            if (listed != null && listed.equalsIgnoreCase(model)) {
                return;
            }
        }
        models.add(model);
    }

    /**
     * Same steps as addHackDeviceInBlackList, but it reads and writes only the whitelist, so one
     * DeviceFilter can carry both lists for a brand.
     */
    private void addHackDeviceInWhiteList(List<DeviceFilter> list, String brand, String model) {
        DeviceFilter matchedFilter = null;
        for (DeviceFilter filter : list) {
            if (brand.equalsIgnoreCase(filter.getBrand())) {
                matchedFilter = filter;
                break;
            }
        }
        if (matchedFilter == null) {
            matchedFilter = new DeviceFilter();
            matchedFilter.setBrand(brand);
            list.add(matchedFilter);
        }
        List<String> models = matchedFilter.getModelsWhiteList();
        if (models == null) {
            models = new ArrayList();
            matchedFilter.setModelsWhiteList(models);
        }
        for (String listed : models) {
            if (listed != null && listed.equalsIgnoreCase(model)) {
                return;
            }
        }
        models.add(model);
    }

	/**
	 * Returns true when "adDisBanner" is "1" or any casing of "true", or when the current user is
	 * an admin. For example, "TRUE" gives true, while "0", "yes" or a missing key give false for a
	 * non-admin. Any exception, such as a null configs map or a value that is not a String, is
	 * swallowed and gives false. When config is null the admin check never runs, so admins also
	 * get false.
	 */
	public boolean isAdBannerDisabled() {
		if (this.config != null) {
			try {
				String adDisBanner = (String) this.config.getConfigs().get("adDisBanner");
				return "1".equals(adDisBanner) || Boolean.parseBoolean(adDisBanner) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser());
			} catch (Exception e) {}
		}
		return false;
	}

	 /**
	  * Same rule as isAdBannerDisabled, applied to the "adDisDiet" key.
	  */
	 public boolean isAdDietDisabled() {
	        if (this.config != null) {
	            try {
	                String adDisDiet = (String) this.config.getConfigs().get("adDisDiet");
	                if ("1".equals(adDisDiet) || Boolean.parseBoolean(adDisDiet) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
	                    return true;
	                }
	            } catch (Exception e) {}
	        }
	        return false;
	    }

	 /**
	  * Same rule as isAdBannerDisabled, applied to the "adDisMoti" key.
	  */
	 public boolean isAdMotivationDisabled() {
        if (this.config != null) {
            try {
                String adDisMoti = (String) this.config.getConfigs().get("adDisMoti");
                if ("1".equals(adDisMoti) || Boolean.parseBoolean(adDisMoti) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	 /**
	  * Same rule as isAdBannerDisabled, applied to the "adDisQa" key.
	  */
	 public boolean isAdQaDisabled() {
        if (this.config != null) {
            try {
                String adDisQa = (String) this.config.getConfigs().get("adDisQa");
                if ("1".equals(adDisQa) || Boolean.parseBoolean(adDisQa) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	 /**
	  * Same rule as isAdBannerDisabled, applied to the "adDisTips" key.
	  */
	 public boolean isAdTipsDisabled() {
        if (this.config != null) {
            try {
                String adDisTips = (String) this.config.getConfigs().get("adDisTips");
                if ("1".equals(adDisTips) || Boolean.parseBoolean(adDisTips) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	/**
	 * Same rule as isAdBannerDisabled, applied to the "adInfoVideoBanner" key.
	 */
	public boolean isAdInfoVideoBannerDisabled() {
        if (this.config != null) {
            try {
                String adInfoVideoBanner = (String) this.config.getConfigs().get("adInfoVideoBanner");
                if ("1".equals(adInfoVideoBanner) || Boolean.parseBoolean(adInfoVideoBanner) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	/**
	 * Unlike the other ad switches, there is no admin check here, so only a value of "1" or "true"
	 * turns it on.
	 */
	public boolean isAdNewBilliDisabled() {
		if (this.config != null) {
			try {
				String adNewBilli = (String) this.config.getConfigs().get("adNewBilli");
				return "1".equals(adNewBilli) || Boolean.parseBoolean(adNewBilli);
			} catch (Exception e) {}
		}
		return false;
	}

	/**
	 * Same rule as isAdBannerDisabled, applied to the "adBoot" key.
	 */
	public boolean isAdBootDisabled() {
        if (this.config != null) {
            try {
                String adBoot = (String) this.config.getConfigs().get("adBoot");
                if ("1".equals(adBoot) || Boolean.parseBoolean(adBoot) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	 /**
	  * Same rule as isAdBannerDisabled, applied to the "adBootTv" key.
	  */
	 public boolean isAdBootTvDisabled() {
        if (this.config != null) {
            try {
                String adBootTv = (String) this.config.getConfigs().get("adBootTv");
                if ("1".equals(adBootTv) || Boolean.parseBoolean(adBootTv) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	 /**
	  * Same rule as isAdBannerDisabled, applied to the "adBbsHot" key.
	  */
	 public boolean isAdBbsHotDisabled() {
        if (this.config != null) {
            try {
                String adBbsHot = (String) this.config.getConfigs().get("adBbsHot");
                if ("1".equals(adBbsHot) || Boolean.parseBoolean(adBbsHot) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	/**
	 * Same rule as isAdBannerDisabled, applied to the "adTrainBanner" key.
	 */
	public boolean isAdTrainBannerDisabled() {
        if (this.config != null) {
            try {
                String adTrainBanner = (String) this.config.getConfigs().get("adTrainBanner");
                if ("1".equals(adTrainBanner) || Boolean.parseBoolean(adTrainBanner) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	/**
	 * Same rule as isAdBannerDisabled, applied to the "adPauseVideo" key.
	 */
	public boolean isAdPauseVideoDisabled() {
        if (this.config != null) {
            try {
                String adPauseVideo = (String) this.config.getConfigs().get("adPauseVideo");
                if ("1".equals(adPauseVideo) || Boolean.parseBoolean(adPauseVideo) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	 /**
	  * Same rule as isAdBannerDisabled, applied to the "adPreVideo" key.
	  */
	 public boolean isAdPreVideoDisabled() {
        if (this.config != null) {
            try {
                String adPreVideo = (String) this.config.getConfigs().get("adPreVideo");
                if ("1".equals(adPreVideo) || Boolean.parseBoolean(adPreVideo) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	/**
	 * Same rule as isAdBannerDisabled, applied to the "adSufVideo" key.
	 */
	public boolean isAdSufVideoDisabled() {
        if (this.config != null) {
            try {
                String adSufVideo = (String) this.config.getConfigs().get("adSufVideo");
                if ("1".equals(adSufVideo) || Boolean.parseBoolean(adSufVideo) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	@Override
	protected boolean isInitialized() {
		// Calling onInitialize is not enough: if no cached object was loaded and no request has
		// succeeded yet, this stays false.
		return loaded && config != null;
	}

	/**
	 * The lookup key comes from a string resource, and its value is parsed from JSON into an
	 * AppVersion. There is no try block here, so a failing lookup or parse is thrown to the
	 * caller.
	 */
	public AppVersion getClientConfig(Context context) {
		if (this.config != null) {
			String key = context.getResources().getString(StringIds.appConfigVersionName);
			return JsonUtil.fromJsonString((String) this.config.getConfigs().get(key), AppVersion.class);
		}
		return null;
	}

	public void saveToCache(Context context) {
		// Writes under the same key that onInitialize reads back, so the next start sees the most
		// recently saved config.
		FileStorage.writeObject(context, "KEY_FILE_SYSTEM_CONFIG", this.config);
	}

	/**
	 * A null or whitespace-only value gives null, as does any exception.
	 */
	public String getCustomerServiceUrl4Tv() {
		if (this.config != null) {
			try {
				String urlWithTvParameter = (String) this.config.getConfigs().get("urlCustomerService4Tv");
				if(urlWithTvParameter!=null&&urlWithTvParameter.trim().length()>0) {
					return urlWithTvParameter;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

    /**
     * Negative values are clamped to 0, so "-5" gives 0 and "0" also gives 0. A missing key makes
     * parseInt(null) throw, and non-numeric text also throws; both fall back to 10.
     */
    public int getPageSize() {
        if (this.config != null) {
            try {
                return Math.max(0, Integer.parseInt((String) this.config.getConfigs().get("pageSize")));
            } catch (Exception e) {
            }
        }
        return 10;
    }

	/**
	 * Tries three sources in order: the configured "imgHost", then the current server's image
	 * host, then the fixed literal. If config or its map is null, the server lookup is skipped and
	 * the literal is returned straight away. An exception from ServerManager also leads to the
	 * literal.
	 */
	public String getImgHost() {
		if (this.config != null && this.config.getConfigs() != null) {
			try {
				String imgHost = (String) this.config.getConfigs().get("imgHost");
				if (imgHost != null && imgHost.trim().length() > 0) {
					return imgHost;
				}
				 String serverImageHost = ServerManager.getInstance().getCurrentServer().getImageHost();
                 if (serverImageHost != null && serverImageHost.trim().length() > 0) {
                     return serverImageHost;
                 }
			} catch (Exception e) {
			}
		}
		return "img.example";
	}

	/**
	 * Always returns a new list that the caller may change, never null. A null config, a missing
	 * key or bad JSON throws inside the try, and the empty list is returned.
	 */
	public final List<CdnInfo> getCDNs() {
        List<CdnInfo> arrayList = new ArrayList<CdnInfo>();
        try {
            List<CdnInfo> cdnList = JsonUtil.fromJsonStringToList((String) this.config.getConfigs().get("cdn"), CdnInfo.class);
            if (cdnList != null) {
                arrayList.addAll(cdnList);
            }
        } catch (Exception ignore) {
        }
        return arrayList;
    }

	/**
	 * Blank or missing values give null rather than an empty string.
	 */
	public String getMovementVersion() {
		if (this.config != null) {
			try {
				String movementVersion = (String) this.config.getConfigs().get("movementVersion");
				if (movementVersion != null && movementVersion.trim().length() > 0) {
					return movementVersion;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * The trim check only rejects blank text; parseInt itself does not trim. So " 5 " passes the
	 * check but fails to parse, and 100 is returned, the same as for a missing key.
	 */
	public int getNewBilliRate() {
        if (this.config != null) {
            try {
                String newBilliRate = (String) this.config.getConfigs().get("newBilliRate");
                if (newBilliRate != null && newBilliRate.trim().length() > 0) {
                    return Integer.parseInt(newBilliRate);
                }
            } catch (Exception e) {
            }
        }
        return 100;
    }

	/**
	 * Reads the key "newBilliCount2", not "newBilliCount"; the default is 1.
	 */
	public int getNewBilliCount() {
        if (this.config != null) {
            try {
                String newBilliCount = (String) this.config.getConfigs().get("newBilliCount2");
                if (newBilliCount != null && newBilliCount.trim().length() > 0) {
                    return Integer.parseInt(newBilliCount);
                }
            } catch (Exception e) {
            }
        }
        return 1;
    }

	/**
	 * The config stores seconds and this method returns milliseconds, so "30" gives 30000. A
	 * missing, blank or non-numeric value gives the default of 120000, which is 120 seconds.
	 */
	public long getNewBilliIntervalMillis() {
        if (this.config != null) {
            try {
                String newBilliInterval = (String) this.config.getConfigs().get("newBilliInterval");
                if (newBilliInterval != null && newBilliInterval.trim().length() > 0) {
                    return Long.parseLong(newBilliInterval) * 1000;
                }
            } catch (Exception e) {
            }
        }
        return 120000;
    }

	/**
	 * Returns an empty string rather than null when the value is missing or blank.
	 */
	public String getPasterVersion() {
        if (this.config != null) {
            try {
                String pasterVersion = (String) this.config.getConfigs().get("pasterVersion");
                if (pasterVersion != null && pasterVersion.trim().length() > 0) {
                    return pasterVersion;
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

	public String getProgramVersion() {
        if (this.config != null) {
            try {
                // Returns the raw value, which may be null or blank; nothing is trimmed or
                // checked.
                return (String) this.config.getConfigs().get("programVersion");
            } catch (Exception e) {
            }
        }
        return null;
    }

	/**
	 * There is no try block, so a null configs map throws to the caller. When config is non-null,
	 * a missing key gives null; the literal is returned only when config itself is null.
	 */
	public String getQiniuDomain() {
        if (this.config != null) {
            return (String) this.config.getConfigs().get("qiniuDomain");
        }
        return "http://media.example";
    }

	public String getStVersion() {
        if (this.config != null) {
            try {
                // Raw value, unchecked; it may be null or blank.
                return (String) this.config.getConfigs().get("stVersion");
            } catch (Exception e) {
            }
        }
        return null;
    }

	/**
	 * Converts seconds to milliseconds and accepts only positive values, so "3" gives 3000. "0",
	 * "-1", a missing key or a null config (its NullPointerException is caught) all give 6000.
	 */
	public long getAdBootTimeMillis() {
	    try {
	        long parseLong = Long.parseLong((String) this.config.getConfigs().get("adBootTime"));
	        if (parseLong > 0) {
	            return parseLong * 1000;
	        }
	    } catch (Exception e) {}
	    return 6000;
	}

	public String getTpVersion() {
        if (this.config != null) {
            try {
                // Raw value, unchecked; it may be null or blank.
                return (String) this.config.getConfigs().get("tpVersion");
            } catch (Exception e) {
            }
        }
        return null;
    }

	public String getTrVersion() {
        if (this.config != null) {
            try {
                // Raw value, unchecked; it may be null or blank.
                return (String) this.config.getConfigs().get("trVersion");
            } catch (Exception e) {
            }
        }
        return null;
    }

	/**
	 * Runs a SystemConfigRequest built from the two hosts and, once it finishes, updates local
	 * state before handing the result on. The caller's callback is invoked whether or not the
	 * response succeeded, and on success it already sees the new config.
	 */
	public void requestUpdateSystemConfig(final Context context, String initHost, String host, final ResultCallback<SystemConfigData> callback) {
        RequestTask.execute(new SystemConfigRequest(context, initHost, host), SystemConfigData.class, new ResultCallback<SystemConfigData>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, SystemConfigData data) {
                if (BaseResponse.isSuccess(data)) {
                    // Must be assigned before saveToCache, because saveToCache writes this.config
                    // rather than the response object.
                    SystemConfig.this.config = data;
                    SystemConfig.this.saveToCache(context);
                    // Posted only after the new config is saved, so listeners that read
                    // getInstance at that point see the updated values.
                    EventBus.getInstance().post("NOTIFICATION_SYSTEM_CONFIG_UPDATE", null);
                }
                // A null callback is allowed. A failed response leaves the previous config and its
                // cache untouched.
                if (callback != null) {
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

	public String getVideoVersionIos() {
		if (this.config != null) {
			try {
				// Blank or missing values give null.
				String videoVersionIos = (String) this.config.getConfigs().get("videoVersionIos");
				if (videoVersionIos != null && videoVersionIos.trim().length() > 0) {
					return videoVersionIos;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public final boolean isExitNb() {
        if (this.config != null) {
            try {
                // The key is "exitNB", with capital letters that differ from the method name. Like
                // the other plain switches, it is true only for "1" or "true" and ignores the
                // admin role.
                String exitNb = (String) this.config.getConfigs().get("exitNB");
                return "1".equals(exitNb) || Boolean.parseBoolean(exitNb);
            } catch (Exception e) {}
        }
        return false;
    }

	public final boolean isHideAppRecommend4Tv() {
        if (this.config != null) {
            try {
                // A plain switch with no admin override: true only when the value is "1" or any
                // casing of "true".
                String hideAppRecommend4Tv = (String) this.config.getConfigs().get("hideAppRecommend4Tv");
                return "1".equals(hideAppRecommend4Tv) || Boolean.parseBoolean(hideAppRecommend4Tv);
            } catch (Exception e) {}
        }
        return false;
    }

	public final boolean isHideTvChannelPayment() {
        if (this.config != null) {
            try {
                // A plain switch with no admin override: true only when the value is "1" or any
                // casing of "true".
                String hideTvChannelPayment = (String) this.config.getConfigs().get("hideTvChannelPayment");
                return "1".equals(hideTvChannelPayment) || Boolean.parseBoolean(hideTvChannelPayment);
            } catch (Exception e) {}
        }
        return false;
    }

	public final boolean isOpenActivityAfterSplash4Tv() {
        if (this.config != null) {
            try {
                // A plain switch with no admin override: true only when the value is "1" or any
                // casing of "true".
                String openActivityAfterSplash4Tv = (String) this.config.getConfigs().get("openActivityAfterSplash4Tv");
                return "1".equals(openActivityAfterSplash4Tv) || Boolean.parseBoolean(openActivityAfterSplash4Tv);
            } catch (Exception e) {}
        }
        return false;
    }

	public final boolean isSimpleAppExit4Tv() {
        if (this.config != null) {
            try {
                // The key keeps the "is" prefix, "isSimpleAppExit4Tv", unlike the other keys here.
                String simpleAppExit4Tv = (String) this.config.getConfigs().get("isSimpleAppExit4Tv");
                return "1".equals(simpleAppExit4Tv) || Boolean.parseBoolean(simpleAppExit4Tv);
            } catch (Exception e) {}
        }
        return false;
    }

	/**
	 * Same rule as isAdBannerDisabled, applied to the "adFeedNearby" key.
	 */
	public boolean isAdFeedNearbyDisabled() {
	    if (this.config != null) {
	        try {
	            String adFeedNearby = (String) this.config.getConfigs().get("adFeedNearby");
	            if ("1".equals(adFeedNearby) || Boolean.parseBoolean(adFeedNearby) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
	                return true;
	            }
	        } catch (Exception e) {}
	    }
	    return false;
	}

	/**
	 * Same rule as isAdBannerDisabled, applied to the "adFeedRecommend" key.
	 */
	public boolean isAdFeedRecommendDisabled() {
        if (this.config != null) {
            try {
                String adFeedRecommend = (String) this.config.getConfigs().get("adFeedRecommend");
                if ("1".equals(adFeedRecommend) || Boolean.parseBoolean(adFeedRecommend) || UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                    return true;
                }
            } catch (Exception e) {}
        }
        return false;
    }

	public SystemConfig() {
    }

	@Override
	protected void onInitialize(Context context) {
        // The loaded flag is set first, but isInitialized still depends on the object read on the
        // next line being non-null.
        this.loaded = true;
        this.config = FileStorage.loadObject(context, "KEY_FILE_SYSTEM_CONFIG", SystemConfigData.class);
    }

	/**
	 * Parses the "apiServer" JSON into a ServerConfig and names it "Production" before returning
	 * it. A blank value, a null config or an exception gives null; a parse that yields null is
	 * returned as null.
	 */
	public ServerConfig getApiServer() {
        if (this.config != null) {
            try {
                String apiServer = (String) this.config.getConfigs().get("apiServer");
                if (apiServer != null && apiServer.trim().length() > 0) {
                    ServerConfig server = JsonUtil.fromJsonString(apiServer, ServerConfig.class);
                    if (server != null) {
                        server.setName("Production");
                    }
                    return server;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

	/**
	 * Defaults to true, the opposite of the ad switches, so a null config or any exception leaves
	 * the check enabled. It turns false only when the flag is neither "1" nor "true" and the user
	 * is not an admin. For example, with the key missing, a non-admin gets false and an admin gets
	 * true.
	 */
	public boolean isPackageInstallCheckEnabled() {
        boolean enabled = true;
        if (this.config != null) {
            try {
                String advCheckPackageInstall = (String) this.config.getConfigs().get("advCheckPackageInstall");
                if (!("1".equals(advCheckPackageInstall) || Boolean.parseBoolean(advCheckPackageInstall))) {
                    if (!UserProfile.isAdmin(UserManager.getInstance().getCurrentUser())) {
                        enabled = false;
                    }
                }
            } catch (Exception e) {
            }
        }
        return enabled;
    }

}
