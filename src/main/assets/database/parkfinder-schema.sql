-- Sample park database: the SQL that makes the SQLite file packed as database/parkfinder.sql.zip.
-- The zip holds one entry named parkfinder.sql (AndroidDataStore.unzipDatabase looks for the entry
-- named by property datastore_android_database_filename, default parkfinder.sql).
-- Build, from src/main/assets/database:
--   rm -f /tmp/parkfinder.sql && sqlite3 /tmp/parkfinder.sql < parkfinder-schema.sql
--   rm -f parkfinder.sql.zip && zip -X -j parkfinder.sql.zip /tmp/parkfinder.sql && rm /tmp/parkfinder.sql
-- Text columns are NOT NULL DEFAULT '': the code calls trim()/length() on them.

BEGIN;

-- ActivityCode n has BitmapValue 2^(n-1); parks.categories lists ActivityCode values.
CREATE TABLE activitiesList (
  ActivityCode INTEGER PRIMARY KEY,
  ActivityName TEXT NOT NULL,
  IconName TEXT NOT NULL,
  BitmapValue INTEGER NOT NULL
);
INSERT INTO activitiesList VALUES (1, 'Hiking', 'hiking', 1);
INSERT INTO activitiesList VALUES (2, 'Fishing', 'fishing', 2);
INSERT INTO activitiesList VALUES (3, 'Camping', 'camping', 4);
INSERT INTO activitiesList VALUES (4, 'Boating', 'boating', 8);
INSERT INTO activitiesList VALUES (5, 'Swimming', 'swimming', 16);
INSERT INTO activitiesList VALUES (6, 'Bicycling', 'bicycling', 32);
INSERT INTO activitiesList VALUES (7, 'Hunting', 'hunting', 64);
INSERT INTO activitiesList VALUES (8, 'Bird Watching', 'birdwatching', 128);

CREATE TABLE parks (
  _id INTEGER PRIMARY KEY,
  name TEXT NOT NULL DEFAULT '',
  state TEXT NOT NULL DEFAULT '',
  description TEXT NOT NULL DEFAULT '',
  categories TEXT NOT NULL DEFAULT '',
  lat REAL NOT NULL,
  lon REAL NOT NULL,
  hasPhotos INTEGER NOT NULL DEFAULT 0,
  street1 TEXT NOT NULL DEFAULT '',
  street2 TEXT NOT NULL DEFAULT '',
  city TEXT NOT NULL DEFAULT '',
  zip TEXT NOT NULL DEFAULT '',
  seasonal TEXT NOT NULL DEFAULT '',
  phone_primary TEXT NOT NULL DEFAULT '',
  phone_weather TEXT NOT NULL DEFAULT '',
  phone_road TEXT NOT NULL DEFAULT '',
  phone_permit TEXT NOT NULL DEFAULT '',
  url_main TEXT NOT NULL DEFAULT '',
  url_alias TEXT NOT NULL DEFAULT '',
  url_event TEXT NOT NULL DEFAULT '',
  partner_name TEXT NOT NULL DEFAULT '',
  partner_phone TEXT NOT NULL DEFAULT '',
  partner_url TEXT NOT NULL DEFAULT '',
  partner_event TEXT NOT NULL DEFAULT '',
  concession_name TEXT NOT NULL DEFAULT '',
  concession_phone TEXT NOT NULL DEFAULT '',
  concession_url TEXT NOT NULL DEFAULT '',
  concession_event TEXT NOT NULL DEFAULT '',
  phone_lostfound TEXT NOT NULL DEFAULT '',
  phone_campgroundres TEXT NOT NULL DEFAULT '',
  partner_description TEXT NOT NULL DEFAULT '',
  concession_description TEXT NOT NULL DEFAULT '',
  map_url TEXT NOT NULL DEFAULT '',
  contact_email TEXT NOT NULL DEFAULT '',
  is_local INTEGER NOT NULL DEFAULT 0
);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos,
  street1, city, zip, seasonal, phone_primary, phone_weather, phone_road, phone_permit,
  url_main, url_alias, url_event,
  partner_name, partner_phone, partner_url, partner_event,
  concession_name, concession_phone, concession_url, concession_event,
  phone_lostfound, phone_campgroundres, partner_description, concession_description,
  map_url, contact_email, is_local)
VALUES (6, 'Claytor Lake State Park', 'VA',
  '<p>Claytor Lake State Park lies on a 4,500-acre lake in the New River Valley, with a sandy beach, a full-service marina, cabins and campgrounds.<p>The historic Howe House holds the park''s discovery center.',
  '1|2|3|4|5|8', 37.06, -80.62, 1,
  '6620 Ben H. Bolen Dr.', 'Dublin', '24084', 'Park open all year, 6 a.m. to 10 p.m.; beach open Memorial Day to Labor Day',
  '(540) 555-0141', '(540) 555-0142', '(540) 555-0143', '(540) 555-0144',
  'https://www.dcr.virginia.gov/state-parks/claytor-lake', 'claytor-lake', 'https://www.dcr.virginia.gov/state-parks/claytor-lake#events',
  'Friends of Claytor Lake', '(540) 555-0150', 'https://friends.claytorlake.example.org/', 'https://friends.claytorlake.example.org/events',
  'Claytor Lake Marina', '(540) 555-0152', 'https://marina.claytorlake.example.org/', 'https://marina.claytorlake.example.org/rentals',
  '(540) 555-0145', '(800) 555-0133', 'Volunteers who run the spring lake clean-up and the park''s nature programs.', 'Boat slips, fuel, bait, and pontoon and kayak rentals from April to October.',
  'maps/claytor-lake.pdf', 'claytor.lake@parks.example.org', 1);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos,
  street1, city, zip, seasonal, phone_primary, url_main,
  partner_name, partner_phone, partner_url, partner_description,
  phone_campgroundres, map_url, contact_email, is_local)
VALUES (3, 'Smith Mountain Lake State Park', 'VA',
  '<p>On the north shore of Smith Mountain Lake, with a swimming beach, boat launch, fishing pier and lakeside cabins.',
  '1|2|3|4|5', 37.087, -79.618, 1,
  '1235 State Park Rd.', 'Huddleston', '24104', 'Open all year, 6 a.m. to 10 p.m.', '(540) 555-0131',
  'https://www.dcr.virginia.gov/state-parks/smith-mountain-lake',
  'Friends of Smith Mountain Lake State Park', '(540) 555-0138', 'https://friends.sml.example.org/', 'Volunteers who help with the park''s trails and programs.',
  '(800) 555-0133', 'maps/smith-mountain-lake.pdf', 'smith.mountain.lake@parks.example.org', 1);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, url_main, is_local)
VALUES (1, 'Carvins Cove Natural Reserve', 'VA',
  'A city-owned forest and reservoir north of Roanoke, with more than 60 miles of trails.',
  '1|2|4|6|8', 37.383, -79.965, 1, 'Reservoir Rd.', 'Roanoke', '24019', '(540) 555-0111', 'https://www.roanokeva.gov/', 1);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, is_local)
VALUES (2, 'Explore Park', 'VA',
  'A park on the Roanoke River off the Blue Ridge Parkway, with trails, campsites and river access.',
  '1|3|6', 37.236, -79.848, 0, '56 Roanoke River Pkwy.', 'Roanoke', '24014', '(540) 555-0121', 1);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, seasonal, phone_primary, url_main, is_local)
VALUES (4, 'Natural Bridge State Park', 'VA',
  '<p>A 215-foot limestone arch over Cedar Creek, once surveyed by George Washington.',
  '1|8', 37.628, -79.543, 1, '6477 S. Lee Hwy.', 'Natural Bridge', '24578', 'Open all year, 8 a.m. to dusk', '(540) 555-0171',
  'https://www.dcr.virginia.gov/state-parks/natural-bridge', 0);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, contact_email, is_local)
VALUES (5, 'Fairy Stone State Park', 'VA',
  'Named for the cross-shaped staurolite stones found nearby; a 168-acre lake with a beach and boat rentals.',
  '1|2|3|4|5|6', 36.775, -80.115, 0, '967 Fairystone Lake Dr.', 'Stuart', '24171', '(276) 555-0151', '  ', 0);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, seasonal, phone_primary, url_main, map_url, contact_email, is_local)
VALUES (7, 'Douthat State Park', 'VA',
  '<p>One of the six original Virginia state parks, built by the Civilian Conservation Corps.<p>A stocked 50-acre lake and over 40 miles of trails.',
  '1|2|3|5|6|7', 37.898, -79.802, 1, '14239 Douthat State Park Rd.', 'Millboro', '24460', 'Cabins and campgrounds open March to December', '(540) 555-0181',
  'https://www.dcr.virginia.gov/state-parks/douthat', 'maps/douthat.pdf', 'douthat@parks.example.org', 0);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, is_local)
VALUES (8, 'New River Trail State Park', 'VA',
  'A 57-mile rail trail along the New River for walkers, cyclists and riders.',
  '1|2|3|6', 36.871, -80.862, 0, '176 Orphanage Dr.', 'Max Meadows', '24360', '(276) 555-0191', 1);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, url_main, contact_email, is_local)
VALUES (9, 'Hanging Rock State Park', 'NC',
  '<p>Waterfalls, rock outcrops and views from the Sauratown Mountains, with a 12-acre lake for swimming.',
  '1|2|3|5', 36.411, -80.254, 1, '1790 Hanging Rock Park Rd.', 'Danbury', '27016', '(336) 555-0109',
  'https://www.ncparks.gov/state-parks/hanging-rock-state-park', 'hanging.rock@parks.example.org', 1);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, is_local)
VALUES (10, 'James River State Park', 'VA',
  'Three miles of James River frontage with canoe launches, riverside campsites and horse trails.',
  '1|2|3|4|6', 37.628, -78.806, 0, '104 Green Hill Dr.', 'Gladstone', '24553', '(434) 555-0110', 0);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, is_local)
VALUES (11, 'Hungry Mother State Park', 'VA',
  '<p>A 108-acre lake in the mountains of southwest Virginia, with a beach, boat rentals and cabins.',
  '1|2|3|4|5', 36.879, -81.523, 1, '2854 Park Blvd.', 'Marion', '24354', '(276) 555-0112', 0);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, url_main, is_local)
VALUES (12, 'William B. Umstead State Park', 'NC',
  'A forest between Raleigh and Durham with lakes, bridle trails and multi-use paths.',
  '1|2|3|6', 35.890, -78.750, 1, '8801 Glenwood Ave.', 'Raleigh', '27617', '(919) 555-0113',
  'https://www.ncparks.gov/state-parks/william-b-umstead-state-park', 1);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, is_local)
VALUES (13, 'Pocahontas State Park', 'VA',
  'Virginia''s largest state park, south of Richmond, with lakes, a pool and mountain-bike trails.',
  '1|2|3|4|5|6', 37.370, -77.575, 0, '10301 State Park Rd.', 'Chesterfield', '23832', '(804) 555-0114', 1);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, seasonal, phone_primary, url_main, is_local)
VALUES (14, 'Mount Mitchell State Park', 'NC',
  '<p>The highest peak east of the Mississippi, 6,684 feet, reached by a short summit trail.',
  '1|3|8', 35.764, -82.273, 1, '2388 State Hwy. 128', 'Burnsville', '28714', 'Road closed in winter weather', '(828) 555-0115',
  'https://www.ncparks.gov/state-parks/mount-mitchell-state-park', 0);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, is_local)
VALUES (15, 'First Landing State Park', 'VA',
  'Bay beach, cypress swamps and trails where the first English settlers landed in 1607.',
  '1|3|5|6|8', 36.917, -76.054, 1, '2500 Shore Dr.', 'Virginia Beach', '23451', '(757) 555-0116', 1);

INSERT INTO parks (_id, name, state, description, categories, lat, lon, hasPhotos, street1, city, zip, phone_primary, is_local)
VALUES (16, 'Jockey''s Ridge State Park', 'NC',
  'The tallest living sand dune on the Atlantic coast.',
  '8', 35.964, -75.633, 0, '300 W. Carolista Dr.', 'Nags Head', '27959', '(252) 555-0117', 0);

-- _id is the park id, tid the category (ActivityCode). Rows whose tid is not in the park's
-- categories are skipped by readParks (Claytor Lake's tid 7).
CREATE TABLE park_term_description (
  _id INTEGER NOT NULL,
  tid INTEGER NOT NULL,
  description TEXT NOT NULL DEFAULT ''
);
INSERT INTO park_term_description VALUES (6, 1, 'Short lakeside trails, including the Shady Ridge and Claytor Lake trails.');
INSERT INTO park_term_description VALUES (6, 2, 'Striped bass, walleye and largemouth bass from the fishing pier or a boat.');
INSERT INTO park_term_description VALUES (6, 3, 'Campgrounds with electric and water hookups, and lakeside cabins.');
INSERT INTO park_term_description VALUES (6, 4, 'Marina with launch ramps and rental boats.');
INSERT INTO park_term_description VALUES (6, 5, 'Sandy beach with lifeguards in summer.');
INSERT INTO park_term_description VALUES (6, 7, 'Hunting is not allowed in the park.');
INSERT INTO park_term_description VALUES (3, 2, 'Fishing pier and shoreline fishing for bass and crappie.');
INSERT INTO park_term_description VALUES (3, 4, 'Boat launch open all year.');
INSERT INTO park_term_description VALUES (7, 1, 'Over 40 miles of trails, from lakeside walks to ridge climbs.');
INSERT INTO park_term_description VALUES (7, 7, 'Hunting in season in the park''s designated areas.');
INSERT INTO park_term_description VALUES (14, 1, 'Short paved trail to the summit observation deck.');

CREATE TABLE statewide (
  _id INTEGER PRIMARY KEY,
  title TEXT NOT NULL DEFAULT '',
  body TEXT NOT NULL DEFAULT ''
);
INSERT INTO statewide VALUES (1, 'Virginia State Parks Passport', '<p>Collect a stamp at each Virginia state park you visit.');
INSERT INTO statewide VALUES (2, 'North Carolina 100 Mile Challenge', '<p>Log 100 miles of hiking, paddling or cycling in North Carolina state parks.');

CREATE TABLE statewide_parks (
  swid INTEGER NOT NULL,
  pid INTEGER NOT NULL
);
INSERT INTO statewide_parks VALUES (1, 3);
INSERT INTO statewide_parks VALUES (1, 6);
INSERT INTO statewide_parks VALUES (1, 7);
INSERT INTO statewide_parks VALUES (2, 9);
INSERT INTO statewide_parks VALUES (2, 12);
INSERT INTO statewide_parks VALUES (2, 14);

-- Read by position (ParkQueries.readAttractions, AttractionListTemplate): street, city, state and
-- zipcode make the address, phone_primary the phone, url_main the web link.
CREATE TABLE attractions (
  _id INTEGER PRIMARY KEY,
  title TEXT NOT NULL DEFAULT '',
  body TEXT NOT NULL DEFAULT '',
  street TEXT NOT NULL DEFAULT '',
  city TEXT NOT NULL DEFAULT '',
  state TEXT NOT NULL DEFAULT '',
  zipcode TEXT NOT NULL DEFAULT '',
  latitude REAL NOT NULL,
  longitude REAL NOT NULL,
  phone_primary TEXT NOT NULL DEFAULT '',
  url_main TEXT NOT NULL DEFAULT ''
);
INSERT INTO attractions VALUES (1, 'Wilderness Road Regional Museum', 'Life in the New River Valley in the 1800s.', '5240 Wilderness Rd.', 'Newbern', 'VA', '24126', 37.0675, -80.6931, '(540) 555-0161', 'https://wilderness-museum.example.org/');
INSERT INTO attractions VALUES (2, 'Fine Arts Center for the New River Valley', 'Gallery and art classes in downtown Pulaski.', '21 W. Main St.', 'Pulaski', 'VA', '24301', 37.0482, -80.7798, '(540) 555-0162', '');
INSERT INTO attractions VALUES (3, 'Smithfield Plantation', 'A restored 1774 frontier plantation house.', '1000 Smithfield Plantation Rd.', 'Blacksburg', 'VA', '24060', 37.2193, -80.4263, '', 'https://smithfield.example.org/');
INSERT INTO attractions VALUES (4, 'Booker T. Washington National Monument', 'The farm where Booker T. Washington was born.', '12130 Booker T. Washington Hwy.', 'Hardy', 'VA', '24101', 37.1187, -79.7311, '(540) 555-0164', 'https://www.nps.gov/bowa/');
INSERT INTO attractions VALUES (5, 'Virginia Safari Park', 'A drive-through wildlife park.', '229 Safari Ln.', 'Natural Bridge', 'VA', '24578', 37.6505, -79.5406, '(540) 555-0165', '');
INSERT INTO attractions VALUES (6, 'Biltmore Estate', 'House and gardens built for the Vanderbilt family.', '1 Lodge St.', 'Asheville', 'NC', '28803', 35.5405, -82.5522, '(828) 555-0166', 'https://biltmore.example.org/');

CREATE TABLE park_news_partner_links (
  _id INTEGER NOT NULL,
  title TEXT NOT NULL DEFAULT ''
);
INSERT INTO park_news_partner_links VALUES (6, 'Claytor Lake Marina news');
INSERT INTO park_news_partner_links VALUES (3, 'Friends of Smith Mountain Lake State Park news');

-- The e-mail's "More about it" link of each park: a full web address.
UPDATE parks SET url_alias = 'https://parks.example.org/' || replace(replace(lower(name), '''', ''), ' ', '-');

COMMIT;
