-- Schema of the PPM database mvss: the tables and columns that PPM's SQL reads and writes, and the
-- NOTIFY triggers that ses.SESTrigger listens for (acp: SMS pools and caches; contact: device data
-- cleanup). The service connects with stringtype=unspecified, as PPM binds numbers, times and
-- flags as strings. Loading it again drops and recreates the tables (psql -d mvss -f mvss.sql).
SET client_min_messages = warning;
DROP TABLE IF EXISTS subscriber, contact_set, public_address, contact, ccs_users, extension, acp,
    node, system_parameters, local_parameters, phone_default_parameters, event_watchers,
    survivable_call_processors, survivable_call_processor_users, private_id, buddy_list,
    buddy_list_group, buddy_list_detail, buddy_phone, ccs_user_pref, access_control_list,
    users_device, users_device_data, users_device_log, user_terminal_setup, ringer_set,
    one_touch_dial, endpoint_status CASCADE;

-- subscribers, their handles and registrations (kept by the SIP server)
CREATE TABLE subscriber (sid integer PRIMARY KEY, s_password text);    -- PPMUtils.encrypt output
CREATE TABLE contact_set (csid integer PRIMARY KEY, sid integer REFERENCES subscriber);
CREATE TABLE public_address (csid integer REFERENCES contact_set, handle text, sip_domain text,
    primary_handle boolean);
CREATE TABLE contact (csid integer, address text, contact_header text,
    qvalue text,                                                         -- "0.800000" active
    permanent boolean);
CREATE TABLE node (node_id integer PRIMARY KEY, line_reservation_timer smallint,
    registration_expiration_timer integer, subscription_expiration_timer integer,
    listen_tcp boolean, listen_tls boolean, listen_udp boolean,
    vmon_server_ip_address text, vmon_server_port integer, vmon_report_period integer,
    default_ringer_volume smallint, default_receiver_volume smallint,
    default_speaker_volume smallint, default_ringer_cadence smallint);
CREATE TABLE ccs_users (user_id integer PRIMARY KEY, sid integer REFERENCES subscriber,
    node_id integer, first_name text, last_name text, address_1 text, address_2 text,
    office_info text, city text, state_prov text, country text, zip text);
-- communication managers (CMs) reached over SMS, and the users' extensions on them
CREATE TABLE acp (acp_id integer PRIMARY KEY, server_ipaddress text, login text,
    a_password text,                                                     -- PPMUtils.encrypt output
    sms_address_1 text, sms_address_2 text,
    ossi_protocol text,                                                  -- ssh | cores | notavail
    ossi_timeout integer, ossi_port integer, handle text);
CREATE TABLE extension (extension text, sid integer, acp_id integer, ext_type char(1));  -- c: conference
CREATE TABLE system_parameters (application text, scope text, name text, value text);
CREATE TABLE local_parameters (application text, scope text, name text, value text);
CREATE TABLE phone_default_parameters (param_scope text, param_name text, param_value text);
CREATE TABLE event_watchers (presentitykey text, watcheridentity text, watcherstate integer);  -- 0: active
CREATE TABLE survivable_call_processors (scp_id integer, ip_address text, tcp_enabled boolean,
    tls_enabled boolean, udp_enabled boolean, tcp_port integer, udp_port integer, tls_port integer);
CREATE TABLE survivable_call_processor_users (scp_id integer, user_id integer);
CREATE TABLE private_id (user_id integer, privateId text);

-- contact lists and permissions (positional inserts: keep the column order)
CREATE TABLE buddy_list (user_id integer, buddy_list_name text);
CREATE TABLE buddy_list_group (group_id serial PRIMARY KEY, buddy_list_name text, group_name text,
    lineage text);                                                       -- "0" top, "<parent>-<gid>"
CREATE TABLE buddy_list_detail (group_id integer, buddy_list_name text, buddy_uri text, alias text,
    name text, email text, note text, isbuddy text);
CREATE TABLE buddy_phone (buddy_uri text, group_id integer, phone_number text, phone_type text,
    buddy_list_name text, label_1 text, label_2 text, prefix text, speed_dial text, category text);
CREATE TABLE ccs_user_pref (user_id integer, policy text);               -- AllowAll | BlockAll | AllowOnList
CREATE TABLE access_control_list (object text, requester text, application text,
    access_action text, state text, sid integer);                       -- A | D; ACTIVE | RETAINED

-- devices and endpoint settings
CREATE TABLE users_device (device_id serial PRIMARY KEY, user_id integer, device_handle text,
    device_type text, device_model text, device_vendor text, device_version text);
CREATE TABLE users_device_data (data_id serial PRIMARY KEY, device_id integer, data_category text,
    data_name text, data_value text, data_timestamp bigint);
CREATE TABLE users_device_log (user_id integer, phone_type text, vendor text, program_version text,
    mac_address text, date_time timestamp);
CREATE TABLE user_terminal_setup (user_id integer, contact_uri text, ringer_volume smallint,
    receiver_volume smallint, speaker_volume smallint, ringer_cadence smallint);
CREATE TABLE ringer_set (user_id integer, contact_uri text, button_location smallint, address text,
    ringeronoffset text);
CREATE TABLE one_touch_dial (user_id integer, contact_uri text, button_location smallint,
    address text, label text, read_only text);
CREATE TABLE endpoint_status (user_id integer, optimextension text, ipaddress text, hostname text,
    switchhookstatus text, presencestatus text);

CREATE OR REPLACE FUNCTION ppm_notify() RETURNS trigger AS $$
BEGIN
    EXECUTE 'NOTIFY ' || TG_TABLE_NAME;
    RETURN NULL;
END $$ LANGUAGE plpgsql;
CREATE TRIGGER acp_notify AFTER INSERT OR UPDATE OR DELETE ON acp
    FOR EACH STATEMENT EXECUTE FUNCTION ppm_notify();
CREATE TRIGGER contact_notify AFTER INSERT OR UPDATE OR DELETE ON contact
    FOR EACH STATEMENT EXECUTE FUNCTION ppm_notify();
