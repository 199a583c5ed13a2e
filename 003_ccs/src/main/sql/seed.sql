-- A small data set to try PPM with (load after mvss.sql; loading it again restores it):
-- three subscribers on one node, 1001 (password alice123), 1002 (password bob12345) and 1112 (password
-- dana1234, the handle GenericClient names), in SIP domain sip.example; this node is their home. The
-- administrator ppmadmin (password admin1234) may act for any handle. The outside services are
-- expected on 127.0.0.1: the SMS of CM 1 at the servlet's localSmsPort (acp.sms_address_1 =
-- 127.0.0.1), the master admin service (MAWS) at top_url, the event server at port 4080.
TRUNCATE subscriber, contact_set, public_address, contact, ccs_users, extension, acp, node,
    system_parameters, local_parameters, phone_default_parameters, event_watchers,
    survivable_call_processors, survivable_call_processor_users, private_id, buddy_list,
    buddy_list_group, buddy_list_detail, buddy_phone, ccs_user_pref, access_control_list,
    users_device, users_device_data, users_device_log, user_terminal_setup, ringer_set,
    one_touch_dial, endpoint_status RESTART IDENTITY;

INSERT INTO node VALUES (1, 30, 3600, 3600, true, true, true, '127.0.0.1', 5005, 60, 5, 4, 4, 1);
INSERT INTO subscriber VALUES
    (1, '0dbdf5d21fb3477c446bc4beaaee96fb62bfb9b6b42cb7ede455b04f54c619b3d9c8dbed'),
    (2, '2392549d3418c25c986a3bafed252a355a3c60edba8e77205a251938bdbe49b3a2d0e2b6'),
    (3, '55a763098c89356af8aaf796513d70ff15348c6ce3531dd9e9dd93c6ba1fdcf68694930e');
INSERT INTO contact_set VALUES (1, 1), (2, 2), (3, 3);
INSERT INTO public_address VALUES (1, '1001', 'sip.example', true), (2, '1002', 'sip.example', true),
    (3, '1112', 'sip.example', true);
INSERT INTO ccs_users VALUES
    (1, 1, 1, 'Alice', 'Able', '1 Main Street', NULL, 'Room 101', 'Springfield', 'IL', 'US', '62701'),
    (2, 2, 1, 'Bob', 'Baker', '2 Main Street', NULL, 'Room 102', 'Springfield', 'IL', 'US', '62701'),
    (3, 3, 1, 'Dana', 'Dunn', '3 Main Street', NULL, 'Room 103', 'Springfield', 'IL', 'US', '62701');
INSERT INTO contact VALUES
    (1, 'sip:1001@127.0.0.1:5062', '<sip:1001@127.0.0.1:5062>', '0.800000', false);
INSERT INTO buddy_list VALUES (1, '1001@sip.example'), (2, '1002@sip.example'), (3, '1112@sip.example');
INSERT INTO buddy_list_group (buddy_list_name, group_name, lineage) VALUES
    ('1001@sip.example', 'top', '0'), ('1002@sip.example', 'top', '0'), ('1112@sip.example', 'top', '0');
INSERT INTO buddy_list_detail VALUES (1, '1001@sip.example', '1002@sip.example', 'bob', 'Bob Baker',
    'bob@sip.example', '', 't');
INSERT INTO buddy_phone VALUES ('1002@sip.example', 1, '1002', 'Work', '1001@sip.example', 'Bob', NULL,
    NULL, 't', 'office');
INSERT INTO event_watchers VALUES ('presence#1001@sip.example', 'sip:1002@sip.example', 0);
-- the node's default presence permission, which each user starts with
INSERT INTO access_control_list VALUES ('1', '*', 'presence', 'A', 'ACTIVE', NULL);
-- buttons 10 and 11 of 1001's phone, as the CM's station data gives them
INSERT INTO ringer_set VALUES (1, NULL, 10, '1002', 'On'), (1, NULL, 11, '1003', 'Off');
INSERT INTO one_touch_dial VALUES (1, NULL, 10, '', '', 'f'), (1, NULL, 11, '', '', 'f'),
    (2, NULL, 10, '', '', 'f'), (2, NULL, 11, '', '', 'f');   -- 1002's free autodial buttons

INSERT INTO acp VALUES (1, '127.0.0.1', 'ossi',
    '5473595e24a035b916d2c147a1c7917f693150352eccd043176aa620c82489c377272521',
    '127.0.0.1', NULL, 'ssh', 15, 5022, 'cm1');
INSERT INTO extension VALUES ('1001', 1, 1, 's'), ('1002', 2, 1, 's'), ('1112', 3, 1, 's');

INSERT INTO system_parameters VALUES
    ('mvssproxy', 'AuthenticationComponent', 'Domain', 'sip.example'),
    ('mvssproxy', 'AuthenticationComponent', 'Realm', 'sip.example'),
    -- getHomeServer asks top_url as it stands, so it holds the port; node_type home: nothing appended
    ('ccs', 'system', 'top_url', 'https://127.0.0.1:4086'),
    ('ccs', 'system', 'node_type', 'home'),
    ('ccs', 'system', 'EdgeUsername', 'ppmadmin'),
    ('ccs', 'system', 'EdgePassword', 'admin1234'),
    ('ccs', 'system', 'HomeUsername', 'ppmhome'),
    ('ccs', 'ppmhome', 'HomePassword', 'home1234');
INSERT INTO local_parameters VALUES
    ('boot', 'system', 'node_type', 'home/edge'),
    ('system', 'database', 'upgrade_in_progress', 'false');
INSERT INTO phone_default_parameters VALUES
    ('default', 'SNTPSRVR', '127.0.0.1'), ('default', 'DSCPAUD', '46'), ('46xx', 'DSCPAUD', '34');
