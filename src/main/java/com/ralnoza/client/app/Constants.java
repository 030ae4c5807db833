/*
 * Gathers the app's shared constants in one class: key strings used to pass and store values,
 * request and message codes, order type and status codes for ordinary, taxi and booked rides,
 * bottom-panel page indices, fixed page addresses, and a few non-final fields that act as
 * process-wide state. No logic runs here except the two storage paths, which are built from the
 * external storage directory once when the class loads. Nested classes group the booked-ride
 * statuses, the push strings for them and the cancellation kinds.
 */
package com.ralnoza.client.app;

import android.os.Environment;

public class Constants {
	
	/**
	 * Non-final and shared process-wide, so any writer changes the value every later reader sees;
	 * it holds a string code, so compare it with equals.
	 */
	public static String ORDERTYPE = "0";//用来区分包车，接机送机 的标志
	public static final String VERSION = "2";//手机软件版本号
	public static final String SCREEN_MARKER = "screenMarker";//移动地图上覆盖物的动画
	public static final  long SOCKET_TIME_OUT = 4000L;
	public static final  int CAR_PICKUP = 1;//接机 
	public static final  int CAR_SEND = 2;//送机 
	public static final  String TOKEN = "token";
    public static final  float ROUDE_WIDTH = 20.0F;//规划路线的线的宽度
	/**
	 * Bottom panel indices run from 1 to 12 without gaps in declaration order, so each panel has
	 * its own index and a new one appended would take 13.
	 */
	public static final  int BOTTOM2_FRAGMENT=1;
	public static final  int BOTTOM3_FRAGMENT=2;
	public static final  int BOTTOM4_DRIVER_RECEIVE_ORDER_FRAGMENT = 3;
	public static final  int BOTTOM5_PAY_CANCEL_FRAGMENT = 4;
	public static final  int BOTTOM6_CANCEL_FRAGMENT = 5;
	public static final  int BOTTOM7_DRIVER_ARRIVE_FRAGMENT = 6;
	public static final  int BOTTOM8_DRIVER_RECEIVE_USER_FRAGMENT = 7;
	public static final  int BOTTOM9_DRIVER_ARRIVE_END_PAY_FRAGMENT = 8;
	public static final  int BOTTOM10_ORDER_FINISH_FRAGMENT = 9;
	public static final  int BOTTOM11_NO_EVALUATE = 10;
	public static final  int BOTTOM12_HAVE_EVALUATE = 11;
	public static final int BOTTOM13_REAL_CANCEL = 12;

	/**
	 * Key strings below must be used by both the writer and the reader of a value; changing a
	 * string means data stored under the old one is no longer found.
	 */
	public static final  String FLIGHT_NUM_AND_TIME = "flight_num_and_time";//航班号和出发时间
	public static final  String INNER_CANCLE_ORDER = "inner_cancle_order";
	public static final String IS_FIRST_IN = "isFirstin2";

	public static final  String JIEJI2_AIR_PORT ="jieji2_air_port";
	public static final String JIEJI2_OFF_PLACE ="jieji2_off_place";

	public static final  String JIEJI_AIR_PORT ="jieji_air_port";
	public static final String APPOINT_CAR_START_PLACE = "appoint_car_start_place";
	public static final String APPOINT_CAR_OFF_PLACE = "appoint_car_off_place";

	/**
	 * Held as a string, so numeric use needs parsing, for example Integer.parseInt(CAR_MAX_COUNT)
	 * gives 4; CAR_RADIUS is stored the same way.
	 */
	public static final  String CAR_MAX_COUNT = "4";//接送机的最大车型数
	public static final  String JIE_ZHAN1_AIR_PORT ="jie_zhan1_air_port";

	public static final  String JIE_ZHAN2_AIR_PORT ="jie_zhan2_air_port";
	public static final String JIE_ZHAN2_OFF_PLACE ="jie_zhan2_off_place";

	public static final  String QUAN_RI1_OFF_PLACE ="quan_ri1_off_place";

	public static final  String QUAN_RI2_OFF_PLACE ="quan_ri2_off_place";

	public static final  String START_ADDRESS = "start_address";//起始地址（包车用）
	public static final  String END_ADDRESS = "end_address";//结束地址（包车用）
	public static final  String START_CITY_CAR_QUAN_RI2 = "start_city_car_quan_ri2";//包车的城市
	public static final  String END_CITY_CAR_QUAN_RI2 ="end_city_car_quan_ri2";//包车的城市
	public static final String PRODUCT_TYPE = "producttype";
	public static final String CLIENT_TYPE = "clientType";
	public static final String NA_SHUI_HAO ="naShuiHao";
	/**
	 * The taxi variants differ from these names only by a taxi_ prefix, so
	 * "taxi_receive_order_success" ends with "receive_order_success"; matching must compare whole
	 * strings, not suffixes or substrings.
	 */
	public static final String RECEIVE_ORDER_SUCCESS = "receive_order_success";//消息来源
	public static final String DRIVER_RECEIVE_USER = "driver_receive_user";//driver_receive_user
	public static final String DRIVER_ARRIVE_ORDER = "driver_arrive_order";
	public static final String DRIVER_CONFIRM_ORDER = "driver_confirm_order";
	public static final String TAXI_RECEIVE_ORDER_SUCCESS = "taxi_receive_order_success";
	public static final String TAXI_DRIVER_RECEIVE_USER = "taxi_driver_receive_user";
	public static final String TAXI_DRIVER_ARRIVE_ORDER = "taxi_driver_arrive_order";
	/**
	 * The value, not the name, is what gets matched: this constant carries the finish string,
	 * while TAXI_DRIVER_SEND_BILL carries taxi_driver_confirm_order.
	 */
	public static final String TAXI_DRIVER_CONFIRM_ORDER = "taxi_driver_finish_order";
	public static final String TAXI_DRIVER_OFFLINE_PAY = "taxi_driver_confirm_offorder";
	public static final String TAXI_DRIVER_SEND_BILL = "taxi_driver_confirm_order";
	public static final String TAXI_INNER_CANCLE_ORDER = "taxi_inner_cancle_order";
	public static final String ORDER_ID = "orderId";
	public static final String ORDER_DETAIL = "order_detail";
	public static final String CHANNEL = "Channel";
	public static final String PASSWORD = "password";
    public static  final  String ALERT_CONTROLLERBEN = "alert_controllerben";
	public static final String CONTENT = "content";
	public static final String CITY_CAR_MODEL_LIST = "CityCarModelList";//定位到的城市返回的车列表
	public static final String EXPIRE_AUTO_CANCLE_ORDER = "expire_auto_cancel_order";//订单过期
	public static final String COMMENT = "comment";
	public static final int FLIGHT_REQUEST = 117;
	public static final int FLIGHT_RESPONSE = 118;
	public static final String TYPE = "type";
	public static final String COUNT = "count";
	public static final String SELECT_ID = "selectId";
	public static final String FEE_RULE = "feeRule";
	public static final String WEI_XIN = "weixin";
	public static final String FEE = "fee";
	public static final String FREE = "free";
	public static final String STAR = "star";
	public static final String TITLE_NAME = "titleName";
	public static final String ID = "id";
	public static final String DETAIL = "detail";
	public static final String CURRENT_TAB = "current_tab";
	public static final String HAVE_CALL_TIME = "havaCallTime";
	public static final String MESSAGE_ID = "messageId";
	public static final String GUIDE_ORDER = "guideOrder";
	public static final String ORDER_TYPE = "orderType";
	public static final String STAR_TAGS = "starTags";
	public static final String IS_FROM_MINA_ACTIVITY = "isFromMineActivity";
	public static final String IS_FROM_SCHEDULING = "isFromScheduling";
	public static final String IS_FROM_PERSONAL_CENTER = "isFromPersonalCenter";
	public static final String IS_FROM_YOU_HUI_QUAN = "isFromYouHuiQuan";
	public static final String COUPON_CODE = "couponCode";
	public static final String CANCLE_TYPE = "cancleType";
	public static final String PAY_TYPE = "payType";
	public static final String ADDRESS = "address";
	public static final String SERVICE_TYPE = "serviceType";
	public static final String CANCEL_MODEL = "cancelModel";
	public static final String NOWORDER = "now_order";
	public static final String JIE_SONG_JI = "jieSongJi";
	public static final String JIE_SONG_ZHAN = "jieSongZhan";
	public static final String USERTIME = "userTime";
	public static final String BEGIN_ID = "beginId";
	public static final String SMOOTH_MARKER_RECEIVEORDER = "smoothMarkerReceiveOrder";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String PRESENT_LATITUDE = "presentLatitude";
	public static final String PRESENT_LONGITUDE = "presentLongitude";
	public static final String END_LATITUDE = "endLatitude";
	public static final String END_LONGITUDE = "endLongitude";
	public static final String END_LOCATION = "endLocation";
	public static final String START_ADDRESS_LAT = "startAddressLat";
	public static final String START_ADDRESS_LNG = "startAddressLng";
	public static final String COUPON = "coupon";
	public static final String RECOMMEND_TITLE = "recommendTitle";
	public static final String PHONENUMBER = "400-000-0000";
	public static final String PHONENUMBER1 = "400-000-0000";
	public static final String PAYTYPE = "PAYTYPE";
	public static final String ALI_PAY = "alipay";
	public static final String LOCATION = "location";
	public static final String USER_ID = "userId";
	/**
	 * Activity request codes in the 101 to 151 range, including FLIGHT_REQUEST 117 and
	 * FLIGHT_RESPONSE 118, are all distinct from each other, so a result handler can tell them
	 * apart by code.
	 */
	public static final int COUPON_REQUEST = 115;
	public static final int CITY_START_REQUEST = 112;
	public static final int CITY_END_REQUEST = 113;
	public static final int CONTACT_REQUEST = 114;
	/**
	 * Non-final default for the selected city, shared by all readers and overwritten by any writer
	 * at run time.
	 */
	public static String CITY_NAME = "北京";
	public static final String CITY_ID = "cityId";
	public static final String JRYG_PHONE = "400-000-0000";
	public static final String ACCOUNT = "account";
	public static final String USER_TYPE = "userType";
	public static final String CONFIG_DEVICE_ID = "DeviceUid";
	public static final String USER_NET_TYPE = "userNetType";
	public static final String USER_APP_VERSION = "userAppVersion";
	public static final String USER_MOBILE_VERSION = "userMobileVersion";
	public static final String USER_MOBILE_TYPE = "userMobileType";
	public static final String CONFIG_FILE_NAME = "config";
	public static final String CONFIG_JPUSH_REGISTRATION_ID = "jpushId";
	public static final String MINA = "MINA";
	public static final String TYPE_DRIVER_LOCATION = "typeDriverLocation";
	public static final String CRASH_FILE_NAME_PREFFIX = "ygcd-crash-";
	/**
	 * TYPE_INSTANT 0, TYPE_TAXI 1 and TYPE_CHANGE_CITY 3 leave 2 unused, and TYPE_INSTANT_JPUSH
	 * 501 sits far from that run, so treat these codes as labels rather than a range.
	 */
	public static final int TYPE_INSTANT = 0 ;// 即时
	public static final int TYPE_TAXI = 1 ;// 出租车
	public static final int TYPE_CHANGE_CITY = 3 ;// 更改城市
	public static final int TYPE_INSTANT_JPUSH = 501;
	/**
	 * Null until assigned at run time; readers must allow for null before using it.
	 */
	public static String UPDATE_URL;
	public static final long ANIMATION_TIME = 500;
	public static final int TYPE_MOVE_BY_DRAG = 0; // 拖动改变位置
	public static final int TYPE_MOVE_MY_LOCATION = 1; // 移动位置到我的位置
	public static final int TYPE_SELECT_START_ADDRESS = 2; // 选择起始地
	/**
	 * Old use-type codes: airport 1, train 2, half day 3, whole day 4, appointment 15.
	 */
	public static final int USETYPE_PICKUP_AIRPORT = 1;//接机
	public static final int USETYPE_PICKUP_TRAIN= 2;
	public static final int USETYPE_HALF_DAY = 3;//半日租
	public static final int USETYPE_WHOLE_DAY = 4;//全日租
	/**
	 * The new codes split pickup and drop-off into 11 and 12 for planes and 21 and 22 for trains,
	 * but half day 3, whole day 4 and appointment 15 keep the same values as the old constants, so
	 * those three compare equal under either set.
	 */
	public static final int NEW_USETYPE_MEET_PLANE = 11;//新版车型 接机
	public static final int NEW_USETYPE_GIVE_PLANE = 12;//新版车型 送机
	public static final int NEW_USETYPE_MEET_TRAIN = 21;//新版车型 接火车
	public static final int NEW_USETYPE_GIVE_TRAIN = 22;//新版车型 送火车
	public static final int NEW_USETYPE_APPOINT = 15;//预约用车
	public static final int NEW_USETYPE_HALF_DAY = 3;//半日租
	public static final int NEW_USETYPE_WHOLE_DAY = 4;//全日租
	public static final int USETYPE_APPOINT = 15;//预约用车
	public static final int GUIDE_FILTER_TYPE_GUIDE = 0;//导游过滤
	public static final int GUIDE_FILTER_TYPE_GUIDE_CAR = 1;//包车过滤
	public static final int GUIDE_FREE_PRACTICE_GUIDE = 2;
	public static final String PLACE_LIST_GUIDE = "place_list_guide";//上一次进入导游返回的地点
	public static final String LANGUAGE_GUIDE = "language_guide";//上一次进入导游返回的语言
	public static final String GUIDE = "guide";
	public static final String CAR_RADIUS = "2000";
	public static final int TERMINAL_REQUEST = 107;
	public static final int STATION_MEET_REQUEST = 150;
	public static final int STATION__GIVE_REQUEST = 151;
	public static final String SPANNABLE_STRING_CAR_GUIDE = "spannable_string_car_guide";
	public static final String SPANNABLE_STRING_GUIDE = "spannable_string_guide";
	public static final String CURRENT_PAGE = "currentPage";
	public static final String IS_SECOND_PAGER_SELECTED = "is_second_pager_selected";
	/**
	 * Message identifiers 1001, 1003, 1006, 1008, 1009, 2002 and 2007, with LOGIN declared further
	 * down, are all distinct from each other.
	 */
	public static final int HEART_ID = 1001;
	public static final int OTHER_PLACE_LOGIN = 2002;
	public static final int RETURN_MAIN_PUSH_ID = 1003;
	public static final String MAIN_PUSH_JSON_DATA = "mainPushJsonData";
	public static final int MAIN_PUSH_JSON_ID = 2007;
	/**
	 * Action name string; sender and receiver must use this same constant, because any change to
	 * the value stops the two from matching.
	 */
	public static final String MAIN_PUSH_INSTANCE_ACTION = "com.ralnoza.socket.instance.Push";
	public static final int GET_DRIVER_LOCATION_ID_OF_INSTANT = 1008;
	public static final int GET_DRIVER_LOCATION_ID_OF_TAXI = 1009;
	public static final String ORDER_PRICE = "orderPrice";
	public static final String ORDER_MODEL_INSTANCE = "OrderModelInstance";
	public static final String START_MARKER = "startMarker";
	/**
	 * REQUEST_ADVERTISEMENT_DIALOG_FRAGMENT, REQUEST_CODE_UPDATE and GENERAL all equal 1, so one
	 * result handler receiving more than one of them cannot tell them apart by the code alone.
	 */
	public static final int REQUEST_ADVERTISEMENT_DIALOG_FRAGMENT = 1;
	public static final int REQUEST_CODE_UPDATE = 1;
	public static final int ORDER_REMARK_REQUEST = 120;//订单备注
	public static final int INSTANT_CURRENT_CITY = 122;//当前城市
	public static final int ADDRESS_REQUEST = 121;//地址返回
	public static final int ADDRESS_ON = 0;//地址
	public static final int HOME_REQUEST = 123;//个人中心请求码
	public static final int COMPANY_REQUEST = 124;//企业返回
	public static final String RECEIPT ="http://api.client.carhire.example/Rule/Invoice.html";
	public static final String CHANG_JIAN_WEN_TI_URL="http://app.client.carhire.example/questions/charteredcar";
	public static final String ORDER_TYPE_INSTANT = "orderTypeInstant";
	public static final String ORDER_TYPE_TAXI = "orderTypeTaxi";
	public static final int DATE_REQUEST = 101;
	public static final String PLACE_LIST_CAR_GUIDE = "place_list_car_guide";
	public static final String LANGUAGE_CAR_GUIDE = "language_car_guide";
	public static final String DAY_LIST_CAR_GUIDE = "day_list_car_guide";
	public static final String DAY_LIST_CAR = "day_list_car";//包车
	public static final String DAY_LIST_CAR_QUAN_RI = "day_list_car_quan_ri";//包车城市
	/**
	 * RECOMMEND and NEWS end with a question mark, so query parameters are appended directly; NEWS
	 * + "id=5" ends in ?id=5.
	 */
	public static final String RECOMMEND = "http://m.carhire.example/other/AppClientShare.aspx?";
	public static final String NEWS = "http://m.carhire.example/Campaign/?";
	public static final int REQUESTCODE_TAKE_LOCAL = 2;
	public static final int GENERAL = 1;
	/**
	 * Evaluated once when the class loads: concatenating the storage directory with an empty
	 * string gives its path as text, and a later change of storage is not picked up. Non-final, so
	 * any writer changes it for all readers.
	 */
	public static String downloadPath = Environment.getExternalStorageDirectory() + "";
	/**
	 * 缓存目录（外部存储下的 JRYG/cache），清除缓存时整个删除。
	 */
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/JRYG/cache";
	/**
	 * URI scheme prefix for dialing; prefixing a phone constant gives "tel:400-000-0000".
	 */
	public static String TEL = "tel:";
	/**
	 * Non-final identifier defaults kept as strings; any code may overwrite them, and every reader
	 * sees the change.
	 */
	public static String IMSI = "460003191766922";
	public static String IMEI = "861790030388619";
	public static String CITY_CODE = "010";
	/**
	 * Ends with a colon so text appended after it reads as the label's value.
	 */
	public static String CURRENT_LOCATION_CITY = "当前定位城市:";
	public static final String BIZ_TYPE = "bizType";
	public static final String ASSESS_PRICE_MODEL = "assessPriceModel";
	public static final String DISTANCE = "distance";
	public static final String COST_TIME = "costTime";
	public static final String REQUEST_ORDER_TYPE = "REQUEST_ORDER_TYPE";
	public static final int FIRST_ROUTE = 2;
	public static final int UPDATE_ROUTE = 3;
	public static final String BAO_CHE = "baoChe";
	public static final String CarBack = "3";
	public static final String CAR_MODEL_CAR_GUIDE = "car_model_car_guide";
	/**
	 * Home tab indices run from 0 to 2 without gaps.
	 */
	public static final int HOME_ACTIVITY_HOME = 0;
	public static final int HOME_ACTIVITY_SCHEDULING = 1;
	public static final int HOME_ACTIVITY_MINE = 2;
	public static final String BROADCAST_TYPE = "broadcastType";
	public static final int LOGIN = 1006;
    public static final String RADIUS = "radius";
	public static final String CAR_TYPE_ID = "car_type_id";
	public static final String VIEW_HISTORICAL_ORDERS = "viewHistoricalOrders";
	public static final String YU_YUE_YONG_CHE = "yuYueYongChe";
	public static final String ORDER_INFO = "orderInfo";
	/**
	 * Registration flags are the strings "1" and "0", so compare them with equals rather than ==.
	 */
	public static final String isRegister = "1";
	public static final String noRegister = "0";
	/**
	 * Taxi and non-taxi statuses share codes for created 0, accepted 1, passenger picked up 2,
	 * driver arrived 101 and free cancel -1, but differ later: service confirmed is 4 versus 11,
	 * finished 3 versus 10, paid 5 versus 12. Negative values are cancellations.
	 */
	public static final int TAXI_ORDER_STATUS_CREATED = 0;// 订单创建
	public static final int TAXI_ORDER_STATUS_ACCEPT = 1;// 接单
	public static final int TAXI_ORDER_STATUS_RECEIVE_USER = 2;// 接到乘客
	public static final int ORDER_STATUS_ACCEPT = 1;// 接单
	public static final int TAXI_ORDER_STATUS_ARRIVE = 101;// 司机到达
	public static final int ORDER_STATUS_ARRIVE = 101;// 司机到达
	public static final int ORDER_STATUS_USER_CANCLE_NIL = -1;// 乘客取消订单 无费用
	public static final int TAXI_ORDER_STATUS_USER_CANCLE_NIL = -1;// 乘客取消订单 无费用
	public static final int ORDER_STATUS_USER_CANCLE_NOPAY = -2;// 乘客取消订单 有费用 未支付
	public static final int ORDER_STATUS_USER_CANCLE_BEPAY = -3;// 乘客取消订单 有费用 待支付
	public static final int ORDER_STATUS_USER_CANCLE_PAYED = -4;// 乘客取消订单 有费用 已经支付
	public static final int TAXI_ORDER_STATUS_KEFU_CANCLE_NIL = -6;// 客服取消订单
	public static final int ORDER_STATUS_CREATED = 0;// 订单创建
	public static final int ORDER_STATUS_RECEIVE_USER = 2;// 接到乘客
	public static final int ORDER_STATUS_CONFIRM_SERVICE = 4;// 司机确认开始服务
	/**
	 * Finished service is 3 while confirmed start is 4, so a larger value does not mean a later
	 * stage; test these statuses by equality.
	 */
	public static final int ORDER_STATUS_FINISH_SERVICE = 3;// 订单服务完成
	public static final int ORDER_STATUS_PAYED = 5;// 已经支付
	public static final int ORDER_STATUS_PLAT_REDRESS = 6;// 网约车特有的 平台赔付
	public static final int TAXI_ORDER_STATUS_PAYED = 12;// 已经支付
	public static final int TAXI_ORDER_STATUS_CONFIRM_SERVICE = 11;// 司机确认开始服务
	public static final int TAXI_ORDER_STATUS_FINISH_SERVICE = 10;// 订单服务完成


	/**
	 * Order types run from 1 to 3 without gaps.
	 */
	public static final int ORDER_TYPE_GUIDE = 1;// 导游订单
	public static final int ORDER_TYPE_CAR = 2;// 包车接送机订单
	public static final int ORDER_TYPE_GUIDE_CAR = 3;// 包车导游订单

	/**
	 * Payment result codes step by 100, from 100 to 400.
	 */
	public static final int MY_PAY_SUCESS = 100;// 成功
	public static final int MY_PAY_FAIL = 200;// 失败
	public static final int MY_PAY_FAIL_TRY = 300;// 次成功确认
	public static final int MY_PAY_TO_ACTIVITY = 400;// 我的界面

	/**
	 * Taxi panel indices run from 0 to 9 without gaps, unlike the ordinary bottom panel indices,
	 * which start at 1.
	 */
	public static final int TAXI_BOTTOM1_CALL_CAR_FRAGMENT = 0;//叫车
	public static final int TAXI_BOTTOM2_WAIT_RECEIVE_ORDER_FRAGMENT = 1;//等待接单
	public static final int TAXI_BOTTOM3_DRIVER_RECEIVE_ORDER_FRAGMENT = 2;//接单
	public static final int TAXI_BOTTOM4_DRIVER_ARRIVE_POINT_FRAGMENT = 3;//司机到达指定地点
	public static final int TAXI_BOTTOM5_RECEIVER_USER_FRAGMENT = 4;//司机到达指定地点→接上乘客
	public static final int TAXI_BOTTOM6_FINISH_SCHEDULING_FRAGMENT = 5;//完成调度
	public static final int TAXI_BOTTOM7_CANCEL_ORDER_FRAGMENT = 6;//取消订单
	public static final int TAXI_BOTTOM8_ORDER_FINISH_OFFLINE_PAY_FRAGMENT = 7;//行程结束→线下支付
	public static final int TAXI_BOTTOM9_ORDER_FINISH_ONLINE_PAY_FRAGMENT= 8;//行程完毕→线上支付
	public static final int TAXI_BOTTOM10_PAY_FRAGMENT= 9;//线下支付

	/**
	 * Booking statuses run from -1 to 7 without gaps, and their order follows the listed stages,
	 * so status >= STATUS_DRIVER_GOING selects going, arrived, servicing and both finished states.
	 */
	public static final class BookCarOrderStatus {


		public static  final int STATUS_ORDER_CANCEL = -1; // 取消
		public static  final int STATUS_ORDER_PENDING_PAY= 0; // 待付款
		public static  final int STATUS_PAY_SUCCESS_SENDING= 1; // 支付成功 派单中
		public static  final int STATUS_WAIT_SERVICE= 2; //等待服务
		public static  final int STATUS_DRIVER_GOING= 3;//司机前往
		public static  final int STATUS_DRIVER_ARRIVED= 4;//司机到达
		public static  final int STATUS_SERVICING= 5; // 服务中
		public static  final int STATUS_ARRIVED_NO_EVALUATE= 6;// 服务完成 未点评
		public static  final int STATUS_ARRIVED_EVALUATED= 7; // 已点评

	}


	/**
	 * Two of these strings equal top-level constants: STATUS_DRIVER_CONFIRM_ORDER matches
	 * DRIVER_CONFIRM_ORDER and STATUS_DRIVER_RECEIVE_USER matches DRIVER_RECEIVE_USER, so a
	 * message carrying either string matches both.
	 */
	public static final class BookCarOrderStatusSocketPush{

		public static final String STATUS_DRIVER_ACCEPT_ORDER = "driver_accept_order";//司机接单
		public static final String STATUS_DRIVER_CONFIRM_ORDER = "driver_confirm_order";//司机确认服务
		public static final String STATUS_DRIVER_CANCEL_ORDER = "driver_cancel_order";//订单取消
		public static final String STATUS_DRIVER_ARRIVING_ORDER = "driver_arriving_order";//司机在路上
		public static final String STATUS_DRIVER_ARRIVED_ORDER = "driver_arrived_order";//司机到达
		public static final String STATUS_DRIVER_RECEIVE_USER = "driver_receive_user";//接到乘客

	}


	/**
	 * Cancellation kinds start at 1, unlike the order statuses: 1 is without a fee and 2 is with
	 * one.
	 */
	public static final class BookCarOrderCancelStatus{

		public static final int STATUS_CANCEL_NO_FEE = 1;//无费用取消
		public static final int STATUS_CANCEL_FEE = 2; //有费用取消
	}


}
