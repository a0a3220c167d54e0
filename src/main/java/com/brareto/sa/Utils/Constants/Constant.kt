/*
 * Gathers the app's fixed values into nested singleton objects under Constant, reached as
 * Constant.Group.Name. These include HTTP header text, a font asset path, string keys, event
 * names, place and message type tags, user and notification type strings, and integer request and
 * permission codes. Each nested object is created once on first access, and every reader shares
 * that one instance. Every member is declared var, so any code can reassign it at runtime, and all
 * later reads anywhere in the process see the new value.
 */
package com.brareto.sa.Utils.Constants

object Constant {
    object AppHttp{
        /**
         * The two trailing spaces are part of the value, so any text built by appending to it
         * keeps both.
         */
        var Bearer :String = "Bearer  "
        var DEVICETYPE :String = "Android"
    }
    object Fonts{
        /**
         * Path relative to an assets root, kept with its folder prefix and file extension.
         */
        var REGULAR_FONT = "fonts/jf_flat_medium.ttf"
    }
    object PassingKeys{
        var MODEL = "model"
        var SCANMODEL = "scan_model"
    }
    object FCM{
        var SENDER_ID = "YOUR_FCM_SENDER_ID"
        var Base = 8
    }
    object CacheFolder{
        var APP_FOLDER = "AppFolder"
        var VIDEO_FOLDER = "Video"
        var IMAGE_FOLDER = "Image"
        var DOWNLOAD_FOLDER = "Download"
        var AUDIO_FOLDER = "Audio"



    }
    object FilesExtentin{
        var CAMERA_EXTENTION_FILE = ".jpg"
        var AUDIO_EXTENTION_FILE = ".3gp"
        var VIDEO_TEMP_FILE_NAME = ".mp4"



    }

    /**
     * Event name strings must match the other side of the connection character for character, so
     * renaming one here needs the same change wherever the event is produced or handled.
     */
    object EmitKeyWord{
        var NEW_MESSAGE = "new:message"
        var UPDATELOCATOON = "updatelocation"
        var ADDUSER = "adduser"
        var ADDTRACKER = "addtracker"
        var RECIVE_MESSAGE = "message"
        var trackorder = "trackorder"
        var SEND_File = "send-file"
        var SENDMESSAGE = "sendmessage"
        var RECIVE_OPEN_MESSAGE ="recive:open:messages"
        var ON_CHAT ="on:chat"
        var LOGIN ="logged"
        var SOCKET_ERROR ="socketerror"
    }
    object GooglePlaces{
        var Restaurant = "restaurant"
        var Pharmacy = "pharmacy"
        var coffee = "cafe"
        var bakers = "bakery"
        var supermarket = "supermarket"
        var ALL = "all"





    }
    /**
     * The place-type members repeat the values in GooglePlaces, but as separate vars, so
     * reassigning one copy leaves the other unchanged.
     */
    object ChatKeys{
        var messgaeText = "text"
        var MessgaeImage = "image"
        var MessgaeMap = "map"
        var messgaeSound = "sound"



        var Pharmacy = "pharmacy"
        var coffee = "cafe"
        var bakers = "bakery"
        var supermarket = "supermarket"
        var ALL = "all"


    }

    object PermissionCode{
        var STORAGE = 1
        var CAMERA = 8
    }
    /**
     * Provider and Delegate hold the same text, so comparing a value against either gives the same
     * result.
     */
    object UserType{
        var Customer = "user"
        var Provider = "delegate"
        var Delegate = "delegate"
        var User = "you"
        var socend = "socend"

    }
    /**
     * Provider, User and Socend copy the values of UserType's members but are independent fields.
     */
    object OfferAction{

        var AGREE = "agree"
        var DisAGREE = "refuse"
        var Provider = "delegate"
        var User = "you"
        var Socend = "socend"
    }

    object NotificationType{
        var NEWORDER = "newOrder"
        var NEW_MESSAGE = "new_message"
        var BLOCKUSER = "block_user"
        var DELETEUSER = "delete_user"
        var APPLAYBIDE = "applyBid"
        var ACTIVEDELEGATE = "activeDelegate"
        var CREATEBILL = "createInvoice"
        var CANCELORDER = "cancelOrder"
        var WITHDRAWORDER = "withdrawOrder"
        var AGREEBID = "agreeBid"
        var ORDERFROMADMINE = "orderFromAdmin"
        var STOREACEPTEORDER = "storeAcceptOrder"
        var FINISHORDER = "finishOrder"

    }
    /**
     * Members differ in type: GETPARTS is an Int while the rest are Strings.
     */
    object KeyType{
        var KEY = "key"
        var NEWORDERPLACE = ""
        var NEWORDERZONE = "socend"
        var GETPARTS = 102

    }
    object CommentAction{
        var LIKE = "like"
        var DISLIKE = "dislike"
    }
    object Notification{
        var Chat = 1
        var Base = 8

    }
      /**
       * Android's activity-result and permission APIs accept request codes only in the lower 16
       * bits (0 to 65535), and every value in these groups fits that range.
       */
      object RequestCode{
          var GPSEnabling = 300
          var CHOOSE_CATEGORY = 500
          var CHOOSE_CAR = 700
          var OPEN_ACCOUNT_KI = 100
          var Add_EVENT = 200
          var DATE = 600
          var HOUR = 601
          var BRANCH = 604
         var GETLOCATION =500
         var GETLOCATIONSTART = 510
         var GETLOCATIONEND = 520
      }
    object RequestPermission{
        var REQUEST_IMAGES = 200
        var REQUEST_CALL = 300
        var CALL_PHONE = 310
        var REQUEST_GPS_LOCATION = 800
    }
    /**
     * These Int values are plain numbers with no ordering or bit meaning in this code; each is
     * compared only by equality wherever it is read.
     */
    object INPUTTYPE{
        var ADDIMAGE = 800
        var ADDDETAILS = 200

        var ADDPRICE = 300
        var ADDINTALITION = 311
        var ADDDELEVER = 330

    }

  }
