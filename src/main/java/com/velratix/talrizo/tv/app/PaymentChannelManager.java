/*
 * Picks one PaymentChannel implementation for the whole process from the build's channel name, and
 * answers yes/no questions about that channel. The lazily created singleton reads the channel once
 * in its constructor, maps it to a class name, and loads and instantiates that class reflectively.
 * It falls back to FakePaymentChannel when that yields no PaymentChannel. The is...Channel queries
 * compare the same cached name against fixed strings, re-reading it from AppManager while it is
 * still empty. The remaining trait queries return false for every channel.
 */
package com.velratix.talrizo.tv.app;

import android.text.TextUtils;

import app.config.SystemConfig;
import com.talrizo.core.app.AppManager;
import dalvik.system.PathClassLoader;

/**
 * 支付通道工厂.
 */
public class PaymentChannelManager {

    /**
     * Created on the first getInstance call and kept for the life of the process, so the channel
     * choice is made only once.
     */
    private static PaymentChannelManager instance;
    
    /**
     * Never null after construction: it holds either the loaded class or a FakePaymentChannel.
     */
    private PaymentChannel paymentChannel;

    /**
     * Channel name from AppManager; it may be null or empty if read too early, in which case each
     * query method fetches it again.
     */
    private String channelName;
    
    /**
     * Runs once per process, so the channel name read here fixes which branch below is taken.
     */
    private PaymentChannelManager() {
    	channelName = AppManager.getInstance().getChannel();
    	
    	// Default when config hides per-channel payment, or when the name matches none of the
    	// branches below (a null name included).
    	String clazzName = "com.velratix.talrizo.tv.app.CommonQrPaymentChannel";
    	// With isHideTvChannelPayment true, every build keeps the default QR channel whatever its
    	// name.
    	if (!SystemConfig.getInstance().isHideTvChannelPayment()) {
				if("tv_dance_ali".equals(channelName)) {
    		clazzName = "com.velratix.talrizo.tv.app.AliPaymentChannel";
				} else if("tv_dance_leshi".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.LetvPaymentChannel";
				} else if("tv_dance_mi".equals(channelName) || "tv_dance_mi_light".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.MiPaymentChannel";
				} else if("tv_dance_qianxun".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.QianxunPaymentChannel";
				} else if("tv_dance_domy".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.DomyPaymentChannel";
				} else if("tv_dance_kukai".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.CoocaaPaymentChannel";
				} else if("tv_dance_haixin".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.HisensePaymentChannel";
				} else 
				if ("tv_dance_dalsaria".equals(channelName) || "DB_baofeng_pay".equals(channelName) || "DB_sony_pay".equals(channelName) || "DB_selnolix_pay".equals(channelName) || "DB_coocaa_pay".equals(channelName) || "DB_pptv".equals(channelName) || "DB_mangguo".equals(channelName) ) {
					clazzName = "com.velratix.talrizo.tv.app.DalsariaPaymentChannel";
				} else if("tv_dance_dalsaria2".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.Dalsaria2PaymentChannel";
				} else if("tv_dance_tvhuan".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.HuanPaymentChannel";
				} else if("tv_dance_shafa".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.ShafaPaymentChannel";
				} else if("tv_dance_selnolix".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.SelnolixPaymentChannel";
				} else if("tv_dance_wskj".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.WsPaymentChannel";
				} else if("tv_dance_jsdx".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.YuemePaymentChannel";
				} else if("tv_dance_lenovo".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.LenovoPaymentChannel";
				} else if("tv_dance_bestv".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.BestvPaymentChannel";
				} else if("tv_dance_fun".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.FunPaymentChannel";
				} else if("tv_dance_jimi".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.JimiPaymentChannel";
				} else if("tv_dance_tcl".equals(channelName)) {
					clazzName = "com.velratix.talrizo.tv.app.TclPaymentChannel";
				} else if("tv_dance_holatek".equals(channelName)) {
						clazzName = "com.velratix.talrizo.tv.app.JianguoPaymentChannel";
				}
    	}
    	
        Object obj = null;
        
        try {

            // Loads the chosen class through a PathClassLoader whose parent is this class's
            // loader, then calls its no-arg constructor; each of the three checked failures is
            // only printed and leaves obj null.
            obj = new PathClassLoader("com.velratix.talrizo.tv", this.getClass().getClassLoader())
            		.loadClass(clazzName).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // instanceof is false for null, so a failed load and a class that is not a PaymentChannel
        // both end in FakePaymentChannel.
        if(obj instanceof PaymentChannel) {
        	paymentChannel = (PaymentChannel)obj;
        } else {
        	paymentChannel = new FakePaymentChannel();
        }
    }

    /**
     * Synchronized so two threads racing on first use cannot run the reflective constructor twice.
     */
    public static synchronized PaymentChannelManager getInstance() {
        if(instance == null) {
            instance = new PaymentChannelManager();
        }
        return instance;
    }
    
    public PaymentChannel getPaymentChannel() {
		return paymentChannel;
	}
    
    /**
     * Uses the same name set as the matching constructor branch, tested on the current name, which
     * is fetched again while null or empty; e.g. "DB_pptv" answers true here.
     */
    public boolean isDalsariaChannel() {
    	if(TextUtils.isEmpty(channelName)) {
    		channelName = AppManager.getInstance().getChannel();
    	}
    	return "tv_dance_dalsaria".equals(channelName) || "DB_baofeng_pay".equals(channelName) || "DB_sony_pay".equals(channelName) || "DB_selnolix_pay".equals(channelName) || "DB_coocaa_pay".equals(channelName) || "DB_pptv".equals(channelName) || "DB_mangguo".equals(channelName) ;
    }
		public boolean isDalsaria2Channel() {
			if(TextUtils.isEmpty(channelName)) {
				channelName = AppManager.getInstance().getChannel();
			}
			return "tv_dance_dalsaria2".equals(channelName);
		}
    
    	public boolean isHaixinChannel() {
			if(TextUtils.isEmpty(channelName)) {
				channelName = AppManager.getInstance().getChannel();
			}
			return "tv_dance_haixin".equals(channelName);
		}
    	
    	public boolean isTvhuanChannel() {
	    		if(TextUtils.isEmpty(channelName)) {
	    			channelName = AppManager.getInstance().getChannel();
	    		}
	    		return "tv_dance_tvhuan".equals(channelName);
	    }
	    	
	    public boolean isJimiChannel() {
	    		if(TextUtils.isEmpty(channelName)) {
	    			channelName = AppManager.getInstance().getChannel();
	    		}
	    		return "tv_dance_jimi".equals(channelName);
	    }
	    
	    public boolean isJsdxChannel() {
	    		if(TextUtils.isEmpty(channelName)) {
	    			channelName = AppManager.getInstance().getChannel();
	    		}
	    		return "tv_dance_jsdx".equals(channelName);
	    }
		 
	  	public boolean isKukaiChannel() {
	  		if(TextUtils.isEmpty(channelName)) {
	  			channelName = AppManager.getInstance().getChannel();
	  		}
	  		return "tv_dance_kukai".equals(channelName);
	  	}
	  	
    public boolean isLeshiChannel() {
    		if(TextUtils.isEmpty(channelName)) {
    			channelName = AppManager.getInstance().getChannel();
    		}
    		return "tv_dance_leshi".equals(channelName);
    }
    
    /**
     * Tests the same string as isJsdxChannel, so the two always agree.
     */
    public boolean isJsdxChannelAlt() {
		if(TextUtils.isEmpty(channelName)) {
			channelName = AppManager.getInstance().getChannel();
		}
		return "tv_dance_jsdx".equals(channelName);
	}
    
    public boolean isQianxunChannel() {
		if(TextUtils.isEmpty(channelName)) {
			channelName = AppManager.getInstance().getChannel();
		}
		return "tv_dance_qianxun".equals(channelName);
	}
    
    public boolean isTclChannel() {
		if(TextUtils.isEmpty(channelName)) {
			channelName = AppManager.getInstance().getChannel();
		}
		return "tv_dance_tcl".equals(channelName);
	}
    
    /**
     * Tests the same string as isTclChannel, so the two always agree.
     */
    public boolean isTclChannelAlt() {
		if(TextUtils.isEmpty(channelName)) {
			channelName = AppManager.getInstance().getChannel();
		}
		return "tv_dance_tcl".equals(channelName);
	}
    
    public boolean isWskjChannel() {
		if(TextUtils.isEmpty(channelName)) {
			channelName = AppManager.getInstance().getChannel();
		}
		return "tv_dance_wskj".equals(channelName);
	}

    /**
     * The Mi builds, the channels of the special platforms androidTV_MI and MI_LIGHT.
     */
    public boolean isSpecialChannel() {
		if(TextUtils.isEmpty(channelName)) {
			channelName = AppManager.getInstance().getChannel();
		}
		return "tv_dance_mi".equals(channelName) || "tv_dance_mi_light".equals(channelName);
	}

    /*
     * Channel traits that no channel name in this tree is known to carry: every build answers
     * false, as the default build (CommonQrPaymentChannel) does.
     */
    public boolean isPlanOneChannel() {
		return false;
	}

    public boolean isPlanTwoChannel() {
		return false;
	}

    public boolean isPlanThreeChannel() {
		return false;
	}

    public boolean isExitOnHomeChannel() {
		return false;
	}

    public boolean exitsProcessOnQuit() {
		return false;
	}

    /** Channels that sell the auto-renewing month product. */
    public boolean isSubMonthChannel() {
		return false;
	}

    public boolean isQrPageChannel() {
		return false;
	}

    public boolean isQrLoopChannel() {
		return false;
	}

    public boolean usesAlternateAgreement() {
		return false;
	}

    public boolean isQrCodeHidden() {
		return false;
	}

    public boolean isWechatPromoHidden() {
		return false;
	}

    /** Prices shown in dollars. */
    public boolean isDollarPrice() {
		return false;
	}

    /** Price cards named by the product instead of by its term. */
    public boolean isUseProductName() {
		return false;
	}
}
