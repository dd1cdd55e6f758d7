-- The app's store for the stand-in's account (uid 1 in README's example), as the fetch screen of the
-- full app would fill it: the catalogue's movies and three live channels. One statement a line, run
-- by DashboardLauncher with -Dstore=stubs/server/store.sql.
INSERT INTO movies (uid, stream_id, name, stream_icon, category_name, parental_control) VALUES (1, '101', 'Blue Sky', 'http://127.0.0.1:8080/images/101.png', 'Drama', 0);
INSERT INTO movies (uid, stream_id, name, stream_icon, category_name, parental_control) VALUES (1, '102', 'Night Harbour', 'http://127.0.0.1:8080/images/102.png', 'Thriller', 0);
INSERT INTO live_channels (uid, stream_id, category_name, stream_type) VALUES (1, '201', 'News', 'live');
INSERT INTO live_channels (uid, stream_id, category_name, stream_type) VALUES (1, '202', 'News', 'live');
INSERT INTO live_channels (uid, stream_id, category_name, stream_type) VALUES (1, '203', 'Sport', 'live');
