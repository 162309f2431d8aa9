/*
 * Plain holder for the server's init config, grouped into nested section classes. Each section
 * object is created with its owner and held in a final field. A parser therefore fills fields in
 * place instead of replacing sections, and a section reference taken once stays current. Int
 * fields start at 0 and strings at null unless set otherwise below, so readers must accept null
 * text.
 */
package com.talvirio.plugin_framework.beab;

/**
 * The init config the server sends. Every section and its fields exist from the start, so an
 * absent section keeps these defaults.
 */
public class ConfigureBean {
    /**
     * Final, so this section can be filled but never swapped; XUser keeps the whole bean through
     * setInitConfigureBean.
     */
    public final CustomerServiceBean customerServiceBean = new CustomerServiceBean();
    public final ActivationCodeBean activationCodeBean = new ActivationCodeBean();
    public final GuestLoginBean guestLoginBean = new GuestLoginBean();
    public final UpdateBean updateBean = new UpdateBean();
    public final AnnouncementBean announcementBean = new AnnouncementBean();
    public final AntiAddictionBean antiAddictionBean = new AntiAddictionBean();
    public final PrivacyBean privacyBean = new PrivacyBean();
    public final OnlineReportBean onlineReportBean = new OnlineReportBean();

    /**
     * Customer-service entries; each has its own status alongside icon, title and link or account
     * text.
     */
    public static class CustomerServiceBean {
        public final JoinQqGroupBean joinQqGroupBean = new JoinQqGroupBean();
        public final FaqBean faqBean = new FaqBean();
        public final VipBean vipBean = new VipBean();
        public final ContactCustomerBean contactCustomerBean = new ContactCustomerBean();
        public final QqCustomerBean qqCustomerBean = new QqCustomerBean();
        public final SobotBean sobotBean = new SobotBean();

        public static class JoinQqGroupBean {
            /**
             * Starts at 0 like most statuses here, so an absent QQ group entry reads as status 0.
             */
            public int status;
            public String join_qq_group_icon;
            public String join_qq_group_key;
            public String join_qq_group_account;
            public String join_qq_group_title;
        }

        public static class FaqBean {
            public int status;
            public String faq_icon;
            public String faq_url;
            public String faq_title;
        }

        public static class VipBean {
            public int status;
            public String vip_title;
            public String vip_icon;
            public String vip_url;
        }

        public static class ContactCustomerBean {
            public int status;
            public String contact_customer_qqcode;
            public String contact_customer_icon;
            public String contact_customer_title;
            public String contact_customer_url;
        }

        public static class QqCustomerBean {
            public int status;
            public String qq_customer_title;
            public String qq_customer_icon;
            public String qq_customer_qqcode;
        }

        /**
         * Carries nothing but a status.
         */
        public static class SobotBean {
            /**
             * Starts at 1, the only customer-service status not starting at 0, so an absent sobot
             * entry reads as 1.
             */
            public int status = 1;
        }
    }

    public static class ActivationCodeBean {
        public int status;
        /**
         * Null until the server sends one, even when status is set.
         */
        public String message;
    }

    public static class GuestLoginBean {
        public int status;
    }

    public static class UpdateBean {
        public int status;
        /**
         * An int, with no unit given in this class; it starts at 0 when the update section is
         * absent.
         */
        public int file_size;
        public String game_version;
        public String download_url;
        public String update_log;
    }

    public static class AnnouncementBean {
        /**
         * An absent announcement leaves status 0 and all three texts null.
         */
        public int status;
        public String popups_title;
        public String popups_picture_url;
        public String popups_jump_url;
    }

    public static class AntiAddictionBean {
        /**
         * Starts at 2, so when the server omits this section readers see 2, not 0.
         */
        public int status = 2;
    }

    public static class OnlineReportBean {
        public int status;
        /**
         * Starts at 0 with the section; no unit is fixed by this class.
         */
        public int online_report_time;
    }

    /**
     * Privacy texts, each null until set, plus a nested download section that always exists.
     */
    public static class PrivacyBean {
        public final PersInforDowBean persInforDowBean = new PersInforDowBean();
        public String privacy_policy;
        public String user_agreement;
        public String children_privacy_policy;
        public String information_sharing;
        public String personal_information;

        public static class PersInforDowBean {
            /**
             * Starts at 1 while download_status beside it starts at 0, so an absent section yields
             * 1 and 0.
             */
            public int information_status = 1;
            public String information_icon;
            public int download_status;
            public String download_close_title;
            public String download_open_title;
            public String download_close_url;
            public String download_open_url;
        }
    }
}
