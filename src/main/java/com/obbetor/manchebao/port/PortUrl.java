/*
 * Gathers the server request addresses as string constants. Each endpoint appends a module name,
 * the segment interface and an action name to the base URL, so moving the server only means
 * editing that base. IMGURL is the host root without the base path. Every field is a compile-time
 * constant, so Java inlines its value into the classes that use it, and those classes must be
 * recompiled after any change here.
 */
package com.obbetor.manchebao.port;

public class PortUrl {
	/**
	 * The base ends in a slash and every suffix below starts without one, so each joins into a
	 * well-formed path such as base plus shipper/interface/loginShipper.
	 */
	public static final String URL = "http://203.0.113.17:80/manchebao/";
	/**
	 * This lacks the path segment that URL carries, so a relative path appended here resolves from
	 * the server root instead of under the base.
	 */
	public static final String IMGURL = "http://203.0.113.17:80/";

	public static final String loginShipper = URL
			+ "shipper/interface/loginShipper";
	public static final String addShipper = URL
			+ "shipper/interface/addShipper";
	public static final String modifyPwdShipper = URL
			+ "shipper/interface/modifyPwdShipper";
	/**
	 * This resolves to the same path as modifyPwdShipper, so both names reach one endpoint, and
	 * editing one string leaves the other unchanged.
	 */
	public static final String modifyPwdShipper1 = URL
			+ "shipper/interface/modifyPwdShipper";
	public static final String someInfo = URL
			+ "order/interface/someInfo";
	public static final String driverPublishDetail = URL
			+ "order/interface/driverPublishDetail";
	/**
	 * This differs from robberOrderdetail only by the case of its first letter, so the two
	 * constants are different strings and different request paths.
	 */
	public static final String RobberOrderdetail = URL
			+ "order/interface/RobberOrderdetail";
	public static final String robberOrderdetail = URL
			+ "order/interface/robberOrderdetail";
	public static final String publish = URL
			+ "driverPublishOrder/interface/publish";
	/**
	 * These two searches sit under driverPublishOrder, while searchDriverOrderByCityArea below
	 * uses the order module despite the similar name.
	 */
	public static final String searchDriverOrderByComment = URL
			+ "driverPublishOrder/interface/searchDriverOrderByComment";
	public static final String searchDriverOrderByDistance = URL
			+ "driverPublishOrder/interface/searchDriverOrderByDistance";
	public static final String searchDriverOrderByCityArea = URL
			+ "order/interface/searchDriverOrderByCityArea";
	public static final String listOverOrder = URL
			+ "order/interface/listOverOrder";
	public static final String allOrderring = URL
			+ "order/interface/allOrderring";
	public static final String allNotSureOrder = URL
			+ "order/interface/allNotSureOrder";
	public static final String updateShipperCardPhotoIo = URL
			+ "shipper/interface/updateShipperCardPhotoIo";
	public static final String updateShipperFrontPhotoIo = URL
			+ "shipper/interface/updateShipperFrontPhotoIo";
	public static final String saveByDriverPublish = URL
			+ "order/interface/saveByDriverPublish";
	public static final String allRobberByOrderId = URL
			+ "order/interface/allRobberByOrderId";
	public static final String modifyValidShipper = URL
			+ "shipper/interface/modifyValidShipper";
	public static final String chooseDriver = URL
			+ "order/interface/chooseDriver";
	public static final String pay = URL
			+ "order/interface/pay";
	/**
	 * This uses the driver module, whereas takeGood further down sends the same action name to the
	 * order module.
	 */
	public static final String takeGoods = URL
			+ "driver/interface/takeGoods";
	public static final String finish = URL
			+ "order/interface/finish";
	public static final String updateDriverCardPhotoIo = URL
			+ "driver/interface/updateDriverCardPhotoIo";
	public static final String allGoodsType = URL
			+ "goodsType/interface/allGoodsType";
	public static final String ListAllCity = URL
			+ "cityArea/interface/ListAllCity";
	/**
	 * This is the order module's save; savecomment later reuses the action name save under the
	 * comment module, so only the field names tell them apart.
	 */
	public static final String save = URL
			+ "order/interface/save";
	public static final String modifyValidDriver = URL
			+ "driver/interface/modifyValidDriver";
	public static final String submitValidShipper = URL
			+ "shipper/interface/submitValidShipper";
	/**
	 * The numeric suffixes separate these shipper variants from addMyInfo1 and uploadHeadImage1,
	 * which use the same action names under the driver module.
	 */
	public static final String addMyInfo2 = URL
			+ "shipper/interface/addMyInfo";
	public static final String uploadHeadImage2 = URL
			+ "shipper/interface/uploadHeadImage";
	public static final String getInfos = URL
			+ "order/interface/getInfos";
	public static final String getInvoice = URL
			+ "order/interface/getInvoice";
	public static final String getCommercialAccount = URL
			+ "order/interface/getCommercialAccount";
	public static final String shipperCommentDetail = URL
			+ "comment/interface/shipperCommentDetail";
	public static final String aboutUs = URL
			+ "order/interface/aboutUs";
	public static final String cancelOrder = URL
			+ "order/interface/cancelOrder";

	/**
	 * Entries from here on mostly sit under the driver module, with driverRobberOrder and a few
	 * order, comment and lookup actions mixed in.
	 */
	public static final String addDriver = URL
			+ "driver/interface/addDriver";
	public static final String modifyDriver = URL
			+ "driver/interface/modifyDriver";
	/**
	 * This has the same path as modifyDriver, matching the modifyPwdShipper and modifyPwdShipper1
	 * pair above.
	 */
	public static final String modifyDriver1 = URL
			+ "driver/interface/modifyDriver";
	public static final String loginDriver = URL
			+ "driver/interface/loginDriver";
	public static final String listMyOrder = URL
			+ "driver/interface/listMyOrder";
	public static final String submitValid = URL
			+ "driver/interface/submitValid";
	public static final String addMyInfo1 = URL
			+ "driver/interface/addMyInfo";
	public static final String uploadHeadImage1 = URL
			+ "driver/interface/uploadHeadImage";
	public static final String driverOrderDetail = URL
			+ "driver/interface/driverOrderDetail";
	public static final String notSureDriverOrderDetail = URL
			+ "driver/interface/notSureDriverOrderDetail";
	public static final String searchOrderByCityArea = URL
			+ "driver/interface/searchOrderByCityArea";
	public static final String searchOrderByLocation = URL
			+ "driver/interface/searchOrderByLocation";
	public static final String goToStartPlace = URL
			+ "driver/interface/goToStartPlace";
	public static final String robber = URL
			+ "driverRobberOrder/interface/robber";
	public static final String cancelDriver = URL
			+ "order/interface/cancelDriver";
	public static final String updateDriverTruckPhotoIo = URL
			+ "driver/interface/updateDriverTruckPhotoIo";
	public static final String updateDriverLicencePhotoIo = URL
			+ "driver/interface/updateDriverLicencePhotoIo";
	public static final String updateDriverOperationLicencePhotoIo = URL
			+ "driver/interface/updateDriverOperationLicencePhotoIo";
	public static final String listMyArea = URL
			+ "cityArea/interface/listMyArea";
	public static final String getAdverts = URL
			+ "advert/interface/getAdverts";
	public static final String getGoodComment = URL
			+ "comment/interface/getGoodComment";
	public static final String getGreatComment = URL
			+ "comment/interface/getGreatComment";
	public static final String getBadComment = URL
			+ "comment/interface/getBadComment";
	public static final String myCommentDetail = URL
			+ "comment/interface/myCommentDetail";
	public static final String uploadInvoice = URL
			+ "order/interface/uploadInvoice";
	/**
	 * This targets order/interface/takeGoods; the singular field name only keeps it distinct from
	 * takeGoods, which points at the driver module.
	 */
	public static final String takeGood = URL
			+ "order/interface/takeGoods";
	public static final String getUpdateVersion = URL
			+ "appVersion/interface/getUpdateVersion";
	public static final String getMyInfo = URL
			+ "driver/interface/getMyInfo";
	public static final String driverAllNotSure = URL
			+ "driverRobberOrder/interface/driverAllNotSure";

	public static final String driverNotRobbered = URL
			+ "driverRobberOrder/interface/driverNotRobbered";
	public static final String driverAllOverOrder = URL
			+ "order/interface/driverAllOverOrder";
	public static final String driverAllOrderring = URL
			+ "order/interface/driverAllOrderring";

	/**
	 * This points at the comment module's save action, because the name save is already taken by
	 * the order module's constant.
	 */
	public static final String savecomment = URL
			+ "comment/interface/save";

	/**
	 * Driver and shipper feedback go to separate actions of the same ideaReply module; the forum
	 * and forumComment pairs below follow the same split.
	 */
	public static final String saveDriverIdea = URL
			+ "ideaReply/interface/saveDriverIdea";
	public static final String saveShipperIdea = URL
			+ "ideaReply/interface/saveShipperIdea";

	/**
	 * The field name differs from its action: this requests forum/interface/list.
	 */
	public static final String getForum = URL
			+ "forum/interface/list";

	public static final String getMyDriverForum = URL
			+ "forum/interface/getMyDriverForum";

	public static final String getMyShipperForum = URL
			+ "forum/interface/getMyShipperForum";

	public static final String saveDriverForum = URL
			+ "forum/interface/saveDriverForum";
	public static final String saveShipperForum = URL
			+ "forum/interface/saveShipperForum";

	public static final String saveDriverForumComment = URL
			+ "forumComment/interface/saveDriverForumComment";
	public static final String saveShipperForumComment = URL
			+ "forumComment/interface/saveShipperForumComment";

	public static final String myForumComment = URL
			+ "forum/interface/myForumComment";

	/**
	 * The generic name delete maps only to the forum module's delete action.
	 */
	public static final String delete = URL
			+ "forum/interface/delete";

}
