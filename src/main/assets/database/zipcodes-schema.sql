-- Sample zip-code database: the SQL that makes the SQLite file shipped as database/zipcodes.png
-- (AndroidDataStore.openZipcodeDatabase copies that asset to .../assets/databases/zipcodes.sql).
-- Build, from src/main/assets/database:
--   rm -f zipcodes.png && sqlite3 zipcodes.png < zipcodes-schema.sql

BEGIN;

CREATE TABLE zipcodes (
  zip TEXT NOT NULL,
  city TEXT NOT NULL,
  state TEXT NOT NULL,
  latitude REAL NOT NULL,
  longitude REAL NOT NULL
);
INSERT INTO zipcodes VALUES ('24011', 'Roanoke', 'VA', 37.27, -79.94);
INSERT INTO zipcodes VALUES ('24084', 'Dublin', 'VA', 37.1057, -80.6853);
INSERT INTO zipcodes VALUES ('24060', 'Blacksburg', 'VA', 37.2296, -80.4139);
INSERT INTO zipcodes VALUES ('23219', 'Richmond', 'VA', 37.5407, -77.4360);
INSERT INTO zipcodes VALUES ('27601', 'Raleigh', 'NC', 35.7727, -78.6324);
INSERT INTO zipcodes VALUES ('28801', 'Asheville', 'NC', 35.5951, -82.5515);

COMMIT;
