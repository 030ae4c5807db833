// The server replacement: a stand-in for the app's backend. The guide and guide-car services of
// the old API (/v1/guide, /v1/Guide, /v1/FreedomGuide, /v1/guideCar, /v1/GuideCar, /v1/Car/CarTypeList,
// /v1/Member, /v1/Order ...), the trips list of the app API (/order/list-new, with OldCarApi's car
// orders; /v2/order/list-new, with all the car orders) and its notices
// (/spread/...). Data: guides.json beside this file.
package com.ralnoza.backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Guides are searched by city, language and dates, and for a guide car (司导+车) by a car type too,
 * which every guide can drive (his own car when it is of that type, else the platform's); a guide
 * car costs the guide's and the car's price a day. A search lists the guides that fit, or (order
 * now) waits for one to take it. An order goes from unpaid (status 1) to paid, finished (5) or
 * cancelled (14 unpaid, 13 paid), and can then be reviewed and complained about. A run or a test
 * plays the guide's side through {@link #accept(int)} and {@link #finish(int)}.
 */
public class GuideApi implements Backend.Api {

    static final int PAGE = 10;
    /** How long a guide has to take an order-now search, and an unpaid order stays open (s). */
    static final int GRAB_SECONDS = 180;
    static final int PAY_SECONDS = 30 * 60;

    static class Language {
        int id;
        String name;
        int overtimePrice;
    }

    static class Car {
        int id;
        String name;
        int price;
        int seatMin;
        int seatMax;
        int trunk;
        String models;
        double hourPrice;
        double kilometerPrice;
        int containHour;
        int containKilometer;
    }

    static class Filter {
        String title;
        String typeName;
        List<Map<String, Object>> labels;
    }

    static class Guide {
        int id;
        String name;
        int genderId;
        int cityId;
        int languageId;
        int price;
        int workYears;
        String level;
        double score;
        int freedom;
        String mobile;
        String signature;
        String about;
        List<String> labels;
        String certId;
        String validityEnd;
        String authority;
        /** The type of the guide's own car; 0: none. */
        int carTypeId;
    }

    static class Note {
        int id;
        String title;
        String content;
        String brief;
    }

    static class Data {
        List<Language> languages;
        List<Car> cars;
        List<Filter> filters;
        List<Guide> guides;
        List<Note> bookingNotes;
        List<String> complaintReasons;
        List<Note> notices;
    }

    static class Search {
        int id;
        int userId;
        int cityId;
        int languageId;
        int genderId;
        int type;
        /** The car type of a guide-car search; 0: a guide's. */
        int carType;
        String dates;
        String remark;
        long createTime;
        long expirationDate;
        boolean cancelled;
        int orderId;
    }

    static class Order {
        int id;
        int userId;
        Search search;
        Guide guide;
        int isFreedom;
        int hasCar;
        String useTime = "";
        int status = 1;
        int isPaid;
        String address = "";
        String contactName = "";
        String contactMobile = "";
        String couponCode = "";
        int canChange;
        long createTime;
        int reviewScore;
        String reviewContent;
        boolean reviewed;
        List<String> complaints = new ArrayList<>();
    }

    static class Review {
        String mobile;
        String content;
        String createTime;
        double score;
    }

    private static GuideApi current;

    private final Data data;
    private State state;
    private final Map<Integer, Search> searches = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    private final Map<Integer, List<Review>> reviews = new HashMap<>();
    private final Map<Integer, Set<Integer>> readNotices = new HashMap<>();
    private final Map<Integer, Set<Integer>> deletedNotices = new HashMap<>();

    public GuideApi() {
        try (Reader reader = new InputStreamReader(GuideApi.class.getResourceAsStream("guides.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend: guides.json not readable", e);
        }
    }

    /** The guide side: the first guide that fits an order-now search takes it; returns the order id. */
    public static synchronized int accept(int searchId) {
        Search search = current.searches.get(searchId);
        List<Guide> fit = current.fit(search, false);
        Order order = current.newOrder(search, fit.get(0), 0);
        search.orderId = order.id;
        return order.id;
    }

    /** The guide side: the service of an order that is not cancelled is over. */
    public static synchronized void finish(int orderId) {
        Order order = current.order(orderId);
        if (order.status < 13) {
            order.status = 5;
        }
    }

    @Override
    public void register(Backend backend) {
        current = this;
        state = backend.getState();
        route(backend, "/v1/guide/LanguageList", new Backend.Handler() {
            public Object handle(Call call) {
                return languages(call.intParam("CityId", 0), call.intParam("IsFreedom", 0));
            }
        });
        Backend.Handler search = new Backend.Handler() {
            public Object handle(Call call) {
                return search(call);
            }
        };
        route(backend, "/v1/guide/search", search);
        route(backend, "/v1/guideCar/search", search);
        route(backend, "/v1/Car/CarTypeList", new Backend.Handler() {
            public Object handle(Call call) {
                List<Object> list = new ArrayList<>();
                for (Car car : data.cars) {
                    Map<String, Object> model = new LinkedHashMap<>();
                    model.put("CarModelId", car.id);
                    model.put("CarModelName", car.name);
                    model.put("PicUrl", "");
                    model.put("CarInfo", car.models.replace("|", "、"));
                    model.put("SeatMin", car.seatMin);
                    model.put("SeatMax", car.seatMax);
                    model.put("Price", car.price);
                    model.put("KilometerPrice", car.kilometerPrice);
                    model.put("HourPrice", car.hourPrice);
                    model.put("ContainHour", car.containHour);
                    model.put("ContainKilometer", car.containKilometer);
                    list.add(model);
                }
                return list(list);
            }
        });
        route(backend, "/v1/guide/GetWhereInList", new Backend.Handler() {
            public Object handle(Call call) {
                List<Object> groups = new ArrayList<>();
                for (Filter filter : data.filters) {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("title", filter.title);
                    group.put("typeName", filter.typeName);
                    group.put("labelArray", filter.labels);
                    groups.add(group);
                }
                return list(groups);
            }
        });
        Backend.Handler guideList = new Backend.Handler() {
            public Object handle(Call call) {
                return guideList(call);
            }
        };
        route(backend, "/v1/guide/ListForApp", guideList);
        route(backend, "/v1/FreedomGuide/FreedomList", guideList);
        route(backend, "/v1/guideCar/ListNewForApp", guideList);
        Backend.Handler detail = new Backend.Handler() {
            public Object handle(Call call) {
                return detail(call);
            }
        };
        route(backend, "/v1/guide/DetailGuide", detail);
        route(backend, "/v1/FreedomGuide/FreedomDetail", detail);
        route(backend, "/v1/guideCar/DetailCoupon", detail);
        route(backend, "/v1/guide/Reviews", new Backend.Handler() {
            public Object handle(Call call) {
                List<Object> page = new ArrayList<>();
                List<Review> all = reviewsOf(call.intParam("GuideId", 0));
                int from = (Math.max(1, call.intParam("PageIndex", 1)) - 1) * PAGE;
                for (int i = from; i < all.size() && i < from + PAGE; i++) {
                    page.add(review(all.get(i)));
                }
                return list(page);
            }
        });
        route(backend, "/v1/guide/GuideNews", new Backend.Handler() {
            public Object handle(Call call) {
                return list(new ArrayList<>());
            }
        });
        route(backend, "/v1/guide/ChangeFavorite", new Backend.Handler() {
            public Object handle(Call call) {
                Set<Integer> set = favouritesOf(call);
                Integer guideId = call.intParam("GuideId", 0);
                if (call.intParam("IsFavorite", 0) == 1) {
                    set.add(guideId);
                } else {
                    set.remove(guideId);
                }
                return OldApi.result(State.OLD_SUCCESS, "");
            }
        });
        route(backend, "/v1/Member/Favorites", new Backend.Handler() {
            public Object handle(Call call) {
                List<Object> list = new ArrayList<>();
                for (Guide guide : data.guides) {
                    if (favouritesOf(call).contains(guide.id)) {
                        list.add(guide(guide, call));
                    }
                }
                return list(list);
            }
        });
        // The order's calls of both services: the guide-car service's answers carry the car too.
        both(backend, "GetOrderBeforeBaseData", new Backend.Handler() {
            public Object handle(Call call) {
                Search search = searches.get(call.intParam("SearchId", 0));
                Guide guide = guide(call.intParam("GuideId", 0));
                if (search == null || guide == null) {
                    return OldApi.result(400, "搜索已失效，请重新搜索");
                }
                Order draft = new Order();
                draft.search = search;
                draft.guide = guide;
                draft.isFreedom = guide.freedom;
                // the guide of the order to come, at the order's price
                Map<String, Object> model = guide(guide, car(search), call);
                model.put("Price", price(draft));
                model.put("AfterPrice", price(draft));
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("GuideModelApp", model);
                if (car(search) != null) {
                    result.put("CarGuideModelOfCar", guideCar(draft));
                }
                result.put("SearchInfo", guideOrder(draft, call));
                return result;
            }
        });
        both(backend, "CreateOrder", new Backend.Handler() {
            public Object handle(Call call) {
                Search search = searches.get(call.intParam("SearchId", 0));
                Guide guide = guide(call.intParam("GuideId", 0));
                if (search == null || guide == null) {
                    return OldApi.result(400, "搜索已失效，请重新搜索");
                }
                Order order = newOrder(search, guide, call.intParam("IsFreedom", 0));
                order.userId = userId(call);
                order.hasCar = call.intParam("HasCar", 0);
                Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
                result.put("OrderId", String.valueOf(order.id));
                result.put("SearchId", String.valueOf(search.id));
                return result;
            }
        });
        both(backend, "OrderCommInfo", new Backend.Handler() {
            public Object handle(Call call) {
                Order order = order(call.intParam("OrderId", 0));
                if (order == null || order.status != 1) {
                    return OldApi.result(400, "订单不存在或已取消");
                }
                order.couponCode = call.param("CouponCode", "");
                order.address = call.param("Address", "");
                order.contactName = call.param("ContactName", "");
                order.contactMobile = call.param("ContactMobile", "");
                order.canChange = call.intParam("CanChangeType", 0);
                order.useTime = call.param("useTime", "");
                return OldApi.result(State.OLD_SUCCESS, "");
            }
        });
        both(backend, "OrderCheck", new Backend.Handler() {
            public Object handle(Call call) {
                Order order = order(call.intParam("OrderId", 0));
                if (order == null) {
                    return OldApi.result(400, "订单不存在");
                }
                Map<String, Object> check = new LinkedHashMap<>();
                check.put("GuideModel", guide(order.guide, car(order.search), call));
                check.put("GuideOrderModel", guideOrder(order, call));
                if (car(order.search) != null) {
                    check.put("CarModel", guideCar(order));
                } else {
                    check.put("SearchInfo", guideOrder(order, call));
                }
                return data(check);
            }
        });
        both(backend, "OrderCancel", new Backend.Handler() {
            public Object handle(Call call) {
                Order order = order(call.intParam("OrderId", 0));
                if (order == null || order.status == 5 || order.status >= 13) {
                    return OldApi.result(400, "订单不能取消");
                }
                order.status = order.isPaid == 1 ? 13 : 14;
                return data(cancelModel(order));
            }
        });
        // what is left to pay (the pay service's host)
        both(backend, "OrderPrice", new Backend.Handler() {
            public Object handle(Call call) {
                Order order = order(call.intParam("OrderId", 0));
                if (order == null) {
                    return OldApi.result(400, "订单不存在");
                }
                Map<String, Object> amount = new LinkedHashMap<>();
                amount.put("OrderPrice", price(order));
                amount.put("CouponPrice", couponPrice(order));
                amount.put("PaidAmount", order.isPaid == 1 ? price(order) - couponPrice(order) : 0);
                amount.put("PayAmount", order.isPaid == 1 ? 0 : price(order) - couponPrice(order));
                return data(amount);
            }
        });
        route(backend, "/v1/guide/GetOrderCancelPrice", new Backend.Handler() {
            public Object handle(Call call) {
                Order order = order(call.intParam("OrderId", 0));
                if (order == null) {
                    return OldApi.result(400, "订单不存在");
                }
                Map<String, Object> amount = new LinkedHashMap<>();
                amount.put("BackPrice", order.isPaid == 1 ? price(order) - couponPrice(order) : 0);
                amount.put("CancelPrice", 0);
                amount.put("CouponPrice", couponPrice(order));
                amount.put("Remark", "服务开始前取消不收违约金");
                return data(amount);
            }
        });
        route(backend, "/v1/guide/OrderDetail", new Backend.Handler() {
            public Object handle(Call call) {
                Order order = order(call.intParam("OrderId", 0));
                return order == null ? OldApi.result(400, "订单不存在") : data(routeDetail(order, call));
            }
        });
        // the trip page's 订单详情: the order's service and what it costs, the coupon taken off
        route(backend, "/v1/guide/OrderDetailTour", new Backend.Handler() {
            public Object handle(Call call) {
                Order order = order(call.intParam("OrderId", 0));
                if (order == null) {
                    return OldApi.result(400, "订单不存在");
                }
                Car car = car(order.search);
                Map<String, Object> tour = new LinkedHashMap<>();
                tour.put("OrderId", order.id);
                tour.put("TotalPrice", price(order));
                tour.put("CouponPrice", couponPrice(order));
                tour.put("PayPrice", price(order) - couponPrice(order));
                tour.put("CityName", cityName(order.search.cityId, call));
                tour.put("LanguageName", language(order.guide.languageId));
                tour.put("CarModelName", car == null ? "" : car.name);
                tour.put("StartDate", order.search.dates.split(",")[0]);
                tour.put("ServiceDays", days(order.search));
                tour.put("WantGo", order.search.remark);
                tour.put("Address", order.address);
                tour.put("ReceiveTime", order.useTime);
                tour.put("CustmorName", order.contactName);
                tour.put("CustmorMobile", order.contactMobile);
                tour.put("CanChange", order.canChange);
                tour.put("PayStatus", statusName(order));
                tour.put("CreateTime", day(order.createTime * 1000));
                return data(tour);
            }
        });
        Backend.Handler addReview = new Backend.Handler() {
            public Object handle(Call call) {
                Order order = order(call.intParam("OrderId", 0));
                if (order == null || order.status != 5) {
                    return OldApi.result(400, "行程结束后才能评价");
                }
                if (order.reviewed) {
                    return OldApi.result(400, "您已评价过该行程");
                }
                order.reviewed = true;
                // a freedom guide's review sends the index of its star model (0: one star)
                boolean freedom = call.path().contains("Freedom");
                order.reviewScore = freedom ? call.intParam("Star", 4) + 1 : call.intParam("ReviewNum", 5);
                order.reviewContent = call.param(freedom ? "Remarks" : "Content", "");
                Review review = new Review();
                review.mobile = mask(order.contactMobile);
                review.content = order.reviewContent;
                review.createTime = day(System.currentTimeMillis());
                review.score = order.reviewScore;
                reviewsOf(order.guide.id).add(0, review);
                return OldApi.result(State.OLD_SUCCESS, "评价成功");
            }
        };
        route(backend, "/v1/Member/AddGuideReview", addReview);
        route(backend, "/v1/Member/FreedomAddReview", addReview);
        route(backend, "/v1/Reviews/GetFreedomReviewLabels", new Backend.Handler() {
            public Object handle(Call call) {
                List<Object> stars = new ArrayList<>();
                for (int star = 1; star <= 5; star++) {
                    int type = star >= 4 ? 0 : 1;
                    List<Object> labels = new ArrayList<>();
                    String[] names = type == 0 ? new String[]{"讲解专业", "准时守约", "热情周到"} : new String[]{"迟到", "讲解敷衍", "推销购物"};
                    for (int i = 0; i < names.length; i++) {
                        Map<String, Object> label = new LinkedHashMap<>();
                        label.put("Id", star * 10 + i);
                        label.put("Name", names[i]);
                        label.put("ReviewType", type);
                        labels.add(label);
                    }
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("DetailName", "讲解水平");
                    detail.put("ratingBar", star);
                    detail.put("ShowType", 1);
                    detail.put("SubmitKey", "ExplainLevel");
                    detail.put("LabelInfoModels", new ArrayList<>());
                    Map<String, Object> review = new LinkedHashMap<>();
                    review.put("ReviewType", type);
                    review.put("ReviewTypeName", type == 0 ? "我要点赞" : "我要吐槽");
                    review.put("LabelInfoModels", labels);
                    Map<String, Object> model = new LinkedHashMap<>();
                    model.put("Star", star);
                    model.put("GuideReviewType", type);
                    model.put("DetailReviews", java.util.Collections.singletonList(detail));
                    model.put("GuideReview", review);
                    stars.add(model);
                }
                Map<String, Object> labels = new LinkedHashMap<>();
                labels.put("StarModels", stars);
                return data(labels);
            }
        });
        route(backend, "/v1/Order/ComplaintsReason", new Backend.Handler() {
            public Object handle(Call call) {
                List<Object> reasons = new ArrayList<>();
                for (int i = 0; i < data.complaintReasons.size(); i++) {
                    Map<String, Object> reason = new LinkedHashMap<>();
                    reason.put("ComplaintsId", String.valueOf(i + 1));
                    reason.put("ComplaintsInfo", data.complaintReasons.get(i));
                    reasons.add(reason);
                }
                return data(reasons);
            }
        });
        route(backend, "/v1/Order/OrderComplaints", new Backend.Handler() {
            public Object handle(Call call) {
                Order order = order(call.intParam("OrderId", 0));
                String reasons = call.param("ComplaintsId", "");
                String other = call.param("OtherReason", "");
                if (order == null) {
                    return OldApi.result(400, "订单不存在");
                }
                if (reasons.isEmpty() && other.trim().isEmpty()) {
                    return OldApi.result(400, "请选择或填写投诉原因");
                }
                order.complaints.add(reasons + "|" + other);
                return OldApi.result(State.OLD_SUCCESS, "投诉已提交，我们会尽快处理");
            }
        });
        both(backend, "ExistOrder", new Backend.Handler() {
            public Object handle(Call call) {
                Search search = searches.get(call.intParam("SearchId", 0));
                Map<String, Object> searchOrder = new LinkedHashMap<>();
                searchOrder.put("orderId", search == null ? 0 : search.orderId);
                return data(searchOrder);
            }
        });
        Backend.Handler cancelSearch = new Backend.Handler() {
            public Object handle(Call call) {
                Search search = searches.get(call.intParam("SearchId", 0));
                if (search == null || search.orderId > 0) {
                    return OldApi.result(400, "已有导游接单，无法取消");
                }
                search.cancelled = true;
                return data(new LinkedHashMap<>());
            }
        };
        both(backend, "CancelSearch", cancelSearch);
        Backend.Handler resend = new Backend.Handler() {
            public Object handle(Call call) {
                Search search = searches.get(call.intParam("SearchId", 0));
                if (search == null) {
                    return OldApi.result(400, "搜索已失效");
                }
                search.cancelled = false;
                search.createTime = System.currentTimeMillis() / 1000;
                search.expirationDate = search.createTime + GRAB_SECONDS;
                return data(search(search, call));
            }
        };
        both(backend, "ResendSearch", resend);
        Backend.Handler trips = new Backend.Handler() {
            public Object handle(Call call) {
                return trips(call);
            }
        };
        route(backend, "/order/list-new", trips);
        route(backend, "/v2/order/list-new", trips);
        route(backend, "/v2/spread/getmessages", new Backend.Handler() {
            public Object handle(Call call) {
                int user = userId(call);
                int beginId = call.intParam("beginId", 0);
                List<Object> list = new ArrayList<>();
                for (int i = data.notices.size() - 1; i >= 0 && list.size() < call.intParam("count", PAGE); i--) {
                    Note note = data.notices.get(i);
                    if ((beginId == 0 || note.id < beginId) && !setOf(deletedNotices, user).contains(note.id)) {
                        Map<String, Object> message = new LinkedHashMap<>();
                        message.put("id", note.id);
                        message.put("title", note.title);
                        message.put("brief", note.brief);
                        message.put("sendTime", day(System.currentTimeMillis()));
                        message.put("url", "");
                        message.put("imageUrl", "");
                        message.put("readed", setOf(readNotices, user).contains(note.id));
                        list.add(message);
                    }
                }
                Map<String, Object> result = bean(0, "");
                result.put("data", list);
                return result;
            }
        });
        route(backend, "/v2/spread/readall", new Backend.Handler() {
            public Object handle(Call call) {
                for (Note note : data.notices) {
                    setOf(readNotices, userId(call)).add(note.id);
                }
                return bean(0, "");
            }
        });
        route(backend, "/v2/spread/readmessage", new Backend.Handler() {
            public Object handle(Call call) {
                setOf(readNotices, userId(call)).add(call.intParam("messageId", 0));
                return bean(0, "");
            }
        });
        route(backend, "/v2/spread/delmsg", new Backend.Handler() {
            public Object handle(Call call) {
                setOf(deletedNotices, userId(call)).add(call.intParam("messageId", 0));
                return bean(0, "");
            }
        });
    }

    /** The same call of the guide service and of the guide-car service. */
    private void both(Backend backend, String name, Backend.Handler handler) {
        route(backend, "/v1/Guide/" + name, handler);
        route(backend, "/v1/GuideCar/" + name, handler);
    }

    /** Every handler of this area runs under one lock, as the state is shared between requests. */
    private void route(Backend backend, String path, final Backend.Handler handler) {
        backend.route(path, new Backend.Handler() {
            public Object handle(Call call) throws java.io.IOException {
                synchronized (GuideApi.class) {
                    return handler.handle(call);
                }
            }
        });
    }

    private Object languages(int cityId, int freedom) {
        List<Object> list = new ArrayList<>();
        for (Language language : data.languages) {
            int basePrice = 0;
            for (Guide guide : data.guides) {
                if (guide.cityId == cityId && guide.languageId == language.id && (freedom == 0 || guide.freedom == 1)
                        && (basePrice == 0 || guide.price < basePrice)) {
                    basePrice = guide.price;
                }
            }
            if (basePrice > 0) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Id", language.id);
                item.put("Name", language.name);
                item.put("BasePrice", basePrice);
                item.put("OvertimePrice", language.overtimePrice);
                list.add(item);
            }
        }
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("Total", list.size());
        result.put("Data", list);
        return result;
    }

    /**
     * A new search. 502: the user still has an unpaid order (its id comes back); 503: an order-now
     * search of the user is still waiting for a guide.
     */
    private Object search(Call call) {
        String dates = call.param("Date", "");
        if (dates.isEmpty()) {
            return OldApi.result(400, "请选择日期");
        }
        int user = userId(call);
        long now = System.currentTimeMillis() / 1000;
        for (Order order : orders) {
            if (order.userId == user && order.status == 1 && order.isPaid == 0 && order.createTime + PAY_SECONDS > now) {
                Map<String, Object> result = OldApi.result(502, "您有一个未支付的导游订单");
                Map<String, Object> search = new LinkedHashMap<>();
                search.put("searchId", order.search.id);
                search.put("orderId", String.valueOf(order.id));
                result.put("Data", search);
                return result;
            }
        }
        int type = call.intParam("SearchType", 1);
        if (type == 2) {
            for (Search waiting : searches.values()) {
                if (waiting.userId == user && waiting.type == 2 && !waiting.cancelled && waiting.orderId == 0 && waiting.expirationDate > now) {
                    Map<String, Object> result = OldApi.result(503, "您已发出一个立即预订，是否取消后再发一个？");
                    result.put("Data", search(waiting, call));
                    return result;
                }
            }
        }
        Search search = new Search();
        search.id = searches.size() + 1;
        search.userId = user;
        search.cityId = call.intParam("CityId", 0);
        search.languageId = call.intParam("LanguageId", 0);
        search.genderId = call.intParam("GenderId", 0);
        search.type = type;
        search.carType = call.intParam("CarType", 0);
        search.dates = dates;
        search.remark = call.param("Remark", "");
        search.createTime = now;
        search.expirationDate = now + GRAB_SECONDS;
        searches.put(search.id, search);
        return data(search(search, call));
    }

    private Map<String, Object> search(Search search, Call call) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("searchId", search.id);
        map.put("orderId", search.orderId > 0 ? String.valueOf(search.orderId) : "");
        map.put("orderType", search.type == 2 ? 1 : 0);
        map.put("count", fit(search, false).size());
        map.put("createTime", search.createTime);
        map.put("expirationDate", search.expirationDate);
        return map;
    }

    /** The guides that fit a search: its city, language and wished gender; freedom guides or not. */
    private List<Guide> fit(Search search, boolean freedom) {
        List<Guide> list = new ArrayList<>();
        for (Guide guide : data.guides) {
            if (guide.cityId == search.cityId && guide.languageId == search.languageId
                    && (search.genderId == 0 || guide.genderId == search.genderId)
                    && (!freedom || guide.freedom == 1)) {
                list.add(guide);
            }
        }
        return list;
    }

    /** A page of the guides that fit the search, narrowed by the list's filters and name. */
    private Object guideList(Call call) {
        Search search = searches.get(call.intParam("SearchId", 0));
        if (search == null) {
            return OldApi.result(400, "搜索已失效，请重新搜索");
        }
        String name = call.param("Name", "");
        int gender = call.intParam("GenderId", 0);
        int years = call.intParam("WorkYears", 0);
        List<Object> page = new ArrayList<>();
        int from = (Math.max(1, call.intParam("PageIndex", 1)) - 1) * PAGE;
        int index = 0;
        for (Guide guide : fit(search, call.path().contains("Freedom"))) {
            if ((gender == 0 || guide.genderId == gender) && guide.workYears >= years && guide.name.contains(name)) {
                if (index >= from && index < from + PAGE) {
                    page.add(guide(guide, car(search), call));
                }
                index++;
            }
        }
        return list(page);
    }

    private Object detail(Call call) {
        Guide guide = guide(call.intParam("GuideId", 0));
        if (guide == null) {
            return OldApi.result(400, "导游不存在");
        }
        Map<String, Object> common = new LinkedHashMap<>();
        common.put("isFavorites", favouritesOf(call).contains(guide.id) ? 1 : 0);
        common.put("shareUrl", "");
        common.put("shareTitle", guide.name);
        common.put("shareContent", guide.signature);
        common.put("shareImgUrl", "");
        List<Object> items = new ArrayList<>();
        for (Note note : data.bookingNotes) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", note.title);
            item.put("content", note.content);
            items.add(item);
        }
        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("itemList", items);
        List<Object> latest = new ArrayList<>();
        for (Review review : reviewsOf(guide.id)) {
            if (latest.size() < 3) {
                latest.add(review(review));
            }
        }
        Search search = searches.get(call.intParam("SearchId", 0));
        Car car = search == null ? null : car(search);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("GuideModel", guide(guide, car, call));
        if (car != null) {
            Order draft = new Order();
            draft.search = search;
            draft.guide = guide;
            detail.put("CarModel", guideCar(draft));
        }
        detail.put("CommonModel", common);
        detail.put("GuidePicModel", new ArrayList<>());
        detail.put("GuideNewsModel", new ArrayList<>());
        detail.put("GuideReviewModel", latest);
        detail.put("BookingContentArray", java.util.Collections.singletonList(booking));
        detail.put("GuideLabelArray", guide.labels);
        if (guide.freedom == 1) {
            Map<String, Object> freedom = new LinkedHashMap<>();
            freedom.put("TourguideCertId", guide.certId);
            freedom.put("GuideLevel", guide.level);
            freedom.put("ValidityEnd", guide.validityEnd);
            freedom.put("RegistrationAuthority", guide.authority);
            detail.put("FreedomGuideModel", freedom);
        }
        return data(detail);
    }

    private Order newOrder(Search search, Guide guide, int isFreedom) {
        Order order = new Order();
        order.id = 1000 + orders.size() + 1;
        order.userId = search.userId;
        order.search = search;
        order.guide = guide;
        order.isFreedom = isFreedom;
        order.createTime = System.currentTimeMillis() / 1000;
        orders.add(order);
        return order;
    }

    private static int days(Search search) {
        return search.dates.split(",").length;
    }

    /** The car type of a guide-car search; null for a guide's. */
    private Car car(Search search) {
        for (Car car : data.cars) {
            if (car.id == search.carType) {
                return car;
            }
        }
        return null;
    }

    private int price(Order order) {
        Car car = car(order.search);
        return (order.guide.price + (car == null ? 0 : car.price)) * days(order.search);
    }

    /** What the order's coupon takes off its price, as it comes off a car order's. */
    private int couponPrice(Order order) {
        return OldCarApi.couponPrice(state, order.couponCode, order.userId, price(order));
    }

    /**
     * The car of a guide-car order (or of one to come) in the shape of GuideCar; the guide's own
     * car when it is of the type. Its service time is the order's dates.
     */
    private Map<String, Object> guideCar(Order order) {
        Car car = car(order.search);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("CarTypeId", car.id);
        map.put("CarTypeName", car.name);
        map.put("CarTypeRemark", order.guide.carTypeId == car.id ? "导游自带车" : "平台派车");
        map.put("CarRemark", car.models);
        map.put("SeatMaxNum", car.seatMax);
        map.put("TrunkMaxNum", car.trunk);
        map.put("CarPicUrl", "");
        map.put("CarLogo", "");
        map.put("UseTime", order.search.dates);
        map.put("SeatNumRemark", car.seatMin + "-" + car.seatMax + "座");
        return map;
    }

    /** An order in the shape of GuideOrder (also SearchInfo, before the order exists). */
    private Map<String, Object> guideOrder(Order order, Call call) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("orderId", order.id > 0 ? String.valueOf(order.id) : "");
        map.put("searchId", order.search.id);
        map.put("cityId", order.search.cityId);
        map.put("cityName", cityName(order.search.cityId, call));
        map.put("startDate", order.search.dates.split(",")[0]);
        map.put("days", days(order.search));
        map.put("address", order.address);
        map.put("canChange", order.canChange);
        map.put("languageName", language(order.guide.languageId));
        map.put("wantToGo", order.search.remark);
        map.put("userName", order.contactName);
        map.put("userMobile", order.contactMobile);
        map.put("orderPrice", price(order));
        map.put("afterPrice", price(order) - couponPrice(order));
        map.put("couponPrice", couponPrice(order));
        map.put("couponCode", order.couponCode);
        map.put("isFreedom", order.isFreedom);
        map.put("expirationDate", (order.createTime > 0 ? order.createTime : System.currentTimeMillis() / 1000) + PAY_SECONDS);
        return map;
    }

    private Map<String, Object> cancelModel(Order order) {
        Map<String, Object> cancel = new LinkedHashMap<>();
        cancel.put("CancelPrice", 0);
        cancel.put("CancelRemark", order.status >= 13 ? "订单已取消" : "");
        cancel.put("CancelUrl", "");
        cancel.put("BackPrice", order.isPaid == 1 ? price(order) - couponPrice(order) : 0);
        cancel.put("RefundStatus", order.isPaid == 1 ? "退款中" : "");
        cancel.put("DeductReason", "");
        return cancel;
    }

    /** An order in the shape of GuidRouteDetill. */
    private Map<String, Object> routeDetail(Order order, Call call) {
        Guide guide = order.guide;
        Map<String, Object> guideModel = new LinkedHashMap<>();
        guideModel.put("GuideId", guide.id);
        guideModel.put("Name", guide.name);
        guideModel.put("Gender", guide.genderId == 1 ? "男" : "女");
        guideModel.put("LanguageName", language(guide.languageId));
        guideModel.put("PicUrl", "");
        guideModel.put("WorkYears", guide.workYears);
        guideModel.put("CompanyLevName", guide.level);
        guideModel.put("Score", guide.score);
        guideModel.put("Mobile", guide.mobile);
        guideModel.put("RenZheng", 1);
        Map<String, Object> orderModel = new LinkedHashMap<>();
        orderModel.put("OrderId", order.id);
        orderModel.put("OrderDate", order.search.dates.split(",")[0]);
        orderModel.put("OrderPrice", price(order));
        orderModel.put("CityName", cityName(order.search.cityId, call));
        orderModel.put("Remark", order.search.remark);
        orderModel.put("Days", days(order.search));
        orderModel.put("ExpirationTime", "");
        orderModel.put("IsFreedom", order.isFreedom);
        orderModel.put("ReceiveGuestTime", "");
        orderModel.put("Address", order.address);
        orderModel.put("IsPaid", order.isPaid);
        orderModel.put("OrderStatus", order.status);
        orderModel.put("OrderStatusName", statusName(order));
        orderModel.put("SearchId", order.search.id);
        orderModel.put("IsReviews", order.reviewed ? 1 : 0);
        orderModel.put("CanChange", order.canChange);
        orderModel.put("IsConfirm", 0);
        orderModel.put("OrderServerStatus", order.status);
        orderModel.put("OrderServerStatusName", statusName(order));
        orderModel.put("CreateTime", day(order.createTime * 1000));
        Map<String, Object> reviewModel = new LinkedHashMap<>();
        reviewModel.put("score", order.reviewScore);
        reviewModel.put("content", order.reviewContent);
        reviewModel.put("lables", new ArrayList<>());
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("CouponPrice", couponPrice(order));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("GuideModel", guideModel);
        detail.put("OrderModel", orderModel);
        detail.put("UserModel", new LinkedHashMap<>());
        detail.put("ReviewsModel", reviewModel);
        detail.put("CancelModel", cancelModel(order));
        detail.put("CouponModel", coupon);
        detail.put("IsFavorites", favouritesOf(call).contains(guide.id) ? 1 : 0);
        return detail;
    }

    /**
     * The trips of the user: unpaid, going on and done (the newest five; the rest through
     * viewHistoricalOrders=1, a page of ten at a time), of the order type asked for: the guide
     * orders here and the car orders, each under the style that opens it.
     */
    private Object trips(Call call) {
        if (call.user() == null) {
            return bean(404, "请先登录");
        }
        int user = call.user().id;
        int type = call.intParam("orderType", 0);
        List<Object> needPay = new ArrayList<>();
        List<Object> doing = new ArrayList<>();
        List<Object> done = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            // 0: all; 1: the guide orders; 3: the guide-car orders (车+导)
            if (order.userId != user || (type == 1 && car(order.search) != null) || (type == 3 && car(order.search) == null)
                    || (type != 0 && type != 1 && type != 3)) {
                continue;
            }
            int statusType = order.status == 5 || order.status >= 13 ? 3 : order.isPaid == 0 ? 1 : 2;
            Map<String, Object> trip = new LinkedHashMap<>();
            trip.put("orderId", order.id);
            trip.put("orderStyle", car(order.search) == null ? 1 : 3);
            trip.put("statusType", statusType);
            trip.put("orderInfoName", car(order.search) == null ? "导游服务" : "司导+车服务");
            trip.put("orderStatusName", statusName(order));
            trip.put("startTime", order.search.dates.split(",")[0]);
            trip.put("orderPrice", "￥" + price(order));
            trip.put("guideName", order.guide.name);
            trip.put("cityName", cityName(order.search.cityId, call));
            trip.put("startAddress", order.address);
            trip.put("endAddress", "");
            trip.put("isPaid", order.isPaid);
            trip.put("oldOrderStatus", order.status);
            trip.put("hasCar", order.hasCar);
            (statusType == 1 ? needPay : statusType == 2 ? doing : done).add(trip);
        }
        // 2: the car orders: the older ones (OldCarApi's), and on the app API's /v2 (the user
        // centre's trips) the immediate, booked and taxi orders too, newest first
        if (type == 0 || type == 2) {
            List<Map<String, Object>> cars = new ArrayList<>(OldCarApi.trips(call.state(), user));
            if (call.path().startsWith("/v2/")) {
                cars.addAll(ImmediateOrderApi.trips(user));
                cars.addAll(BookOrderApi.trips(user));
                cars.addAll(InstantCarApi.trips(user));
                Collections.sort(cars, new Comparator<Map<String, Object>>() {
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return (Integer) b.get("orderId") - (Integer) a.get("orderId");
                    }
                });
            }
            for (Map<String, Object> trip : cars) {
                int statusType = (Integer) trip.get("statusType");
                (statusType == 1 ? needPay : statusType == 2 ? doing : done).add(trip);
            }
        }
        Map<String, Object> list = new LinkedHashMap<>();
        if (call.intParam("viewHistoricalOrders", 0) == 1) {
            int from = (Math.max(1, call.intParam("currentPage", 1)) - 1) * PAGE;
            list.put("orderInfo", done.subList(Math.min(from, done.size()), Math.min(from + PAGE, done.size())));
            list.put("hasMore", done.size() > from + PAGE ? 1 : 0);
        } else {
            list.put("needPay", needPay);
            list.put("doing", doing);
            list.put("done", done.subList(0, Math.min(5, done.size())));
            list.put("doneHasMore", done.size() > 5 ? 1 : 0);
        }
        Map<String, Object> result = bean(0, "");
        result.put("data", list);
        return result;
    }

    /** A car order as a row of the trips list: the style that opens it, its group (1 unpaid, 2 going on, 3 done) and its own data. */
    static Map<String, Object> carTrip(int orderId, int style, int statusType, String name, String statusName, String time,
                                       String price, String start, String end) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("orderId", orderId);
        trip.put("orderStyle", style);
        trip.put("statusType", statusType);
        trip.put("orderInfoName", name);
        trip.put("orderStatusName", statusName);
        trip.put("startTime", time);
        trip.put("orderPrice", price);
        trip.put("startAddress", start);
        trip.put("endAddress", end);
        return trip;
    }

    /** An order called now (immediate, style 5, or taxi, 6) as a row, its group and status name from its status. */
    static Map<String, Object> calledTrip(int orderId, int style, int status, String name, String time, String price,
                                          String start, String end) {
        boolean unpaid = status == 4 || status == 6 || status == -3 || status == 11;
        boolean going = status == 0 || status == 1 || status == 101 || status == 2 || status == 10;
        String statusName = unpaid ? "待支付" : status == 0 ? "等待应答" : status == 1 ? "等待接驾" : status == 101 ? "司机已到达"
                : status == 2 ? "行程中" : status == 10 ? "行程结束" : status == 5 || status == 12 ? "已完成" : "已取消";
        return carTrip(orderId, style, unpaid ? 1 : going ? 2 : 3, name, statusName, time, price, start, end);
    }

    private static String statusName(Order order) {
        if (order.status == 5) {
            return "已完成";
        }
        if (order.status >= 13) {
            return "已取消";
        }
        return order.isPaid == 0 ? "待支付" : "待服务";
    }

    private Map<String, Object> guide(Guide guide, Call call) {
        return guide(guide, null, call);
    }

    /** A guide in the shape of Guide; with a car (a guide-car search's), of CarGuide, at the price of both. */
    private Map<String, Object> guide(Guide guide, Car car, Call call) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("Id", guide.id);
        map.put("GuideId", guide.id);
        map.put("Name", guide.name);
        map.put("Gender", guide.genderId == 1 ? "男" : "女");
        map.put("GenderId", guide.genderId);
        map.put("PicUrl", "");
        map.put("WorkYears", guide.workYears);
        map.put("CompanyLevName", guide.level);
        map.put("Score", guide.score);
        map.put("Price", guide.price);
        map.put("LanguageId", guide.languageId);
        map.put("LanguageName", language(guide.languageId));
        map.put("Signature", guide.signature);
        map.put("Aboat", guide.about);
        map.put("HasSound", 0);
        map.put("HasVideo", 0);
        map.put("IsTrue", 1);
        map.put("GuideLabelArray", guide.labels);
        map.put("Denomination", 0);
        map.put("AfterPrice", guide.price);
        map.put("IsFavorites", favouritesOf(call).contains(guide.id) ? 1 : 0);
        map.put("HasCar", 0);
        if (car != null) {
            map.put("Price", guide.price + car.price);
            map.put("AfterPrice", guide.price + car.price);
            map.put("HasCar", guide.carTypeId == car.id ? 1 : 0);
            map.put("CarTypeId", car.id);
            map.put("CarTypeName", car.name);
            map.put("UserCarType", car.name);
            map.put("CarLogo", "");
            map.put("SeatNumRemark", car.seatMin + "-" + car.seatMax + "座");
        }
        return map;
    }

    private static Map<String, Object> review(Review review) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userIcon", "");
        map.put("mobile", review.mobile);
        map.put("content", review.content);
        map.put("createTime", review.createTime);
        map.put("score", review.score);
        return map;
    }

    private Guide guide(int id) {
        for (Guide guide : data.guides) {
            if (guide.id == id) {
                return guide;
            }
        }
        return null;
    }

    private Order order(int id) {
        for (Order order : orders) {
            if (order.id == id) {
                return order;
            }
        }
        return null;
    }

    private String language(int id) {
        for (Language language : data.languages) {
            if (language.id == id) {
                return language.name;
            }
        }
        return "";
    }

    private static String cityName(int cityId, Call call) {
        for (State.City city : call.state().seed.cities) {
            if (city.cityId == cityId) {
                return city.cityName;
            }
        }
        return "";
    }

    private List<Review> reviewsOf(int guideId) {
        List<Review> list = reviews.get(guideId);
        if (list == null) {
            list = new ArrayList<>();
            reviews.put(guideId, list);
        }
        return list;
    }

    private Set<Integer> favouritesOf(Call call) {
        return setOf(favourites, userId(call));
    }

    private static Set<Integer> setOf(Map<Integer, Set<Integer>> map, int user) {
        Set<Integer> set = map.get(user);
        if (set == null) {
            set = new HashSet<>();
            map.put(user, set);
        }
        return set;
    }

    /** The user of the request's token; 0 when it carries none. */
    private static int userId(Call call) {
        State.User user = call.user();
        return user == null ? 0 : user.id;
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "匿名用户";
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** An old-API answer with Data. */
    private static Map<String, Object> data(Object data) {
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("Data", data);
        return result;
    }

    /** An old-API list answer (DataListGsonResult). */
    private static Map<String, Object> list(List<Object> data) {
        Map<String, Object> result = OldApi.result(State.OLD_SUCCESS, "");
        result.put("WhereStr", "");
        result.put("Data", data);
        return result;
    }

    /** An answer of the app API's older beans (BaseBean: code 0 is success). */
    private static Map<String, Object> bean(int code, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        return result;
    }
}
