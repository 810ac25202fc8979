-- Stand-in for outside code: the sample tariff seeding the middle tier's database.
INSERT INTO UN_SEC_TAB VALUES
 ('01', 'Live animals; animal products', DATE '2000-01-01', NULL),
 ('02', 'Vegetable products', DATE '2000-01-01', NULL);
INSERT INTO UN_NOT_TAB VALUES
 ('S01', 'Young animals', 'Any reference to a genus or species of an animal includes the young of that genus or species.', DATE '2000-01-01', NULL),
 ('S02', 'Pellets', 'Pellets are products agglomerated by compression or with a binder of not more than 3 % by weight.', DATE '2000-01-01', NULL),
 ('C01', 'Pure-bred breeding animals', 'Pure-bred breeding animals are those recognised as such by the competent authority.', DATE '2000-01-01', NULL),
 ('O01', 'Veterinary control', 'Live animals are subject to veterinary control at the border post.', DATE '2000-01-01', NULL),
 ('N01', 'Veterinary certificate', 'A veterinary certificate of the exporting country is required.', DATE '2000-01-01', NULL),
 ('N02', 'Import licence', 'An import licence issued by the ministry of agriculture is required.', DATE '2000-01-01', NULL);
INSERT INTO UN_TXT_TAB VALUES
 ('SEC', '01', NULL, NULL, 'Except where the context otherwise requires, any reference to dried products also covers products which have been dehydrated, evaporated or freeze-dried.', DATE '2000-01-01', NULL),
 ('SEC2', '01', 'S01', 'Young animals', 'Any reference to a genus or species of an animal includes the young of that genus or species.', DATE '2000-01-01', NULL),
 ('SEC', '02', NULL, NULL, 'In this section the term "pellets" means products which have been agglomerated.', DATE '2000-01-01', NULL),
 ('SEC2', '02', 'S02', 'Pellets', 'Pellets are products agglomerated by compression or with a binder of not more than 3 % by weight.', DATE '2000-01-01', NULL),
 ('CHP', '01', NULL, NULL, 'This chapter covers all live animals except fish, crustaceans and molluscs of heading 0301, cultures of micro-organisms of heading 3002 and animals of heading 9508.', DATE '2000-01-01', NULL),
 ('CHP2', '01', 'C01', 'Pure-bred breeding animals', 'Pure-bred breeding animals are those recognised as such by the competent authority.', DATE '2000-01-01', NULL),
 ('OTH', '01', 'O01', 'Veterinary control', 'Live animals are subject to veterinary control at the border post.', DATE '2000-01-01', NULL);
INSERT INTO UN_HS2_TAB VALUES
 ('01', 'Live animals', '01', DATE '2000-01-01', NULL),
 ('02', 'Meat and edible meat offal', '01', DATE '2000-01-01', NULL),
 ('03', 'Fish and crustaceans, molluscs and other aquatic invertebrates', '01', DATE '2000-01-01', NULL),
 ('06', 'Live trees and other plants; bulbs, roots and the like; cut flowers and ornamental foliage', '02', DATE '2000-01-01', NULL);
INSERT INTO UN_HS4_TAB VALUES
 ('0101', 'Live horses, asses, mules and hinnies', DATE '2000-01-01', NULL),
 ('0102', 'Live bovine animals', DATE '2000-01-01', NULL),
 ('0105', 'Live poultry, that is to say, fowls of the species Gallus domesticus, ducks, geese, turkeys and guinea fowls', DATE '2000-01-01', NULL),
 ('0201', 'Meat of bovine animals, fresh or chilled', DATE '2000-01-01', NULL),
 ('0301', 'Live fish', DATE '2000-01-01', NULL),
 ('0601', 'Bulbs, tubers, tuberous roots, corms, crowns and rhizomes, dormant, in growth or in flower', DATE '2000-01-01', NULL);
INSERT INTO UN_HS6_TAB VALUES
 ('010121', 'Horses: pure-bred breeding animals', DATE '2000-01-01', NULL),
 ('010129', 'Horses: other', DATE '2000-01-01', NULL),
 ('010130', 'Asses', DATE '2000-01-01', NULL),
 ('010221', 'Cattle: pure-bred breeding animals', DATE '2000-01-01', NULL),
 ('010229', 'Cattle: other', DATE '2000-01-01', NULL),
 ('020110', 'Carcasses and half-carcasses', DATE '2000-01-01', NULL),
 ('060110', 'Bulbs, tubers, tuberous roots, corms, crowns and rhizomes, dormant', DATE '2000-01-01', NULL);
INSERT INTO UN_TAR_TAB(TAR_COD, HS6_COD, TAR_PR1, TAR_PR2, TAR_ALL, TAR_DSC, TAR_CLS, UOM_COD1, UOM_COD2, UOM_COD3, NOT_COD, MKT_COD,
 RUL_COD, TAR_T01, TAR_T02, TAR_T03, TAR_T04, TAR_V01, TAR_V02, TAR_V03, TAR_V04, VALID_FROM, VALID_TO) VALUES
 ('01012100', '010121', '00', NULL, 'Pure-bred breeding horses', 'Breeding horses', 'A', NULL, NULL, NULL, NULL, NULL, NULL,
  NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, DATE '2000-01-01', NULL),
 ('0101210010', '010121', '00', '10', 'Pure-bred breeding horses: stallions', 'Breeding stallions', 'A', 'NAR', 'KGM', NULL, 'N01', '01',
  'R1', 5, 0, 15, 20, 'CD05', 'EX00', 'SU15', 'VA20', DATE '2000-01-01', NULL),
 ('0101210090', '010121', '00', '90', 'Pure-bred breeding horses: other', 'Other breeding horses', 'A', 'NAR', 'KGM', NULL, 'N01', '01',
  'R1', 10, 0, 0, 20, 'CD10', 'EX00', 'SU00', 'VA20', DATE '2000-01-01', NULL),
 ('01012900', '010129', '00', NULL, 'Other live horses', 'Other horses', 'A', NULL, NULL, NULL, NULL, NULL, NULL,
  NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, DATE '2000-01-01', NULL),
 ('0101290010', '010129', '00', '10', 'Other live horses: for slaughter', 'Horses for slaughter', 'A', 'NAR', 'KGM', NULL, 'N02', '02',
  'R2', 10, 0, 0, 20, 'CD10', 'EX00', 'SU00', 'VA20', DATE '2000-01-01', DATE '2020-01-01'),
 ('0101290010', '010129', '00', '10', 'Other live horses: for slaughter', 'Horses for slaughter', 'A', 'NAR', 'KGM', NULL, 'N02', '02',
  'R2', 5, 2.5, 15, 10, 'CD05', 'EX02', 'SU15', 'VA10', DATE '2020-01-01', NULL),
 ('01022100', '010221', '00', NULL, 'Pure-bred breeding cattle', 'Breeding cattle', 'A', NULL, NULL, NULL, NULL, NULL, NULL,
  NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, DATE '2000-01-01', NULL),
 ('01022900', '010229', '00', NULL, 'Other live cattle', 'Other cattle', 'A', NULL, NULL, NULL, NULL, NULL, NULL,
  NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, DATE '2000-01-01', NULL),
 ('02011000', '020110', '00', NULL, 'Carcasses and half-carcasses of bovine animals, fresh or chilled', 'Bovine carcasses', 'B',
  NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, DATE '2000-01-01', NULL),
 ('0201100000', '020110', '00', '00', 'Carcasses and half-carcasses of bovine animals, fresh or chilled', 'Bovine carcasses', 'B',
  'KGM', NULL, NULL, 'N01', '01', 'R2', 10, 2.5, 0, 10, 'CD10', 'EX02', 'SU00', 'VA10', DATE '2000-01-01', NULL);
INSERT INTO UN_GRN_TAB VALUES
 ('01011', 'Horses', DATE '2000-01-01', NULL),
 ('0101211', 'Breeding horses registered in a national stud-book', DATE '2000-01-01', NULL),
 ('010121001', 'Breeding stallions', DATE '2000-01-01', NULL),
 ('01023', 'Buffalo', DATE '2000-01-01', NULL),
 ('0102290', 'Other cattle for fattening or slaughter', DATE '2000-01-01', NULL);
INSERT INTO UN_CTY_TAB VALUES
 ('FR', 'France', DATE '2000-01-01', NULL), ('DE', 'Germany', DATE '2000-01-01', NULL),
 ('US', 'United States', DATE '2000-01-01', NULL), ('CN', 'China', DATE '2000-01-01', NULL);
INSERT INTO UN_PRF_TAB VALUES
 ('100', 'General tariff', DATE '2000-01-01', NULL), ('200', 'Generalised system of preferences', DATE '2000-01-01', NULL),
 ('300', 'Free trade agreement', DATE '2000-01-01', NULL);
INSERT INTO UN_CP4_TAB VALUES
 ('4000', 'Release for free circulation', DATE '2000-01-01', NULL),
 ('4071', 'Release for free circulation after customs warehousing', DATE '2000-01-01', NULL);
INSERT INTO UN_CUR_TAB VALUES ('EUR', 'Euro', DATE '2000-01-01', NULL), ('USD', 'US dollar', DATE '2000-01-01', NULL);
INSERT INTO UN_RTX_TAB VALUES
 ('CD00', 'Customs duty free', 0, DATE '2000-01-01', NULL), ('CD05', 'Customs duty 5 %', 5, DATE '2000-01-01', NULL),
 ('CD10', 'Customs duty 10 %', 10, DATE '2000-01-01', NULL),
 ('EX00', 'No excise', 0, DATE '2000-01-01', NULL), ('EX02', 'Excise 2.5 per kg', 2.5, DATE '2000-01-01', NULL),
 ('SU00', 'No duty per unit', 0, DATE '2000-01-01', NULL), ('SU15', 'Duty 15 per unit', 15, DATE '2000-01-01', NULL),
 ('VA10', 'VAT 10 %', 10, DATE '2000-01-01', NULL), ('VA20', 'VAT 20 %', 20, DATE '2000-01-01', NULL);
INSERT INTO UN_UOM_TAB VALUES
 ('KGM', 'Kilogram', DATE '2000-01-01', NULL), ('NAR', 'Number of items', DATE '2000-01-01', NULL),
 ('LTR', 'Litre', DATE '2000-01-01', NULL);
INSERT INTO UN_MRK_TAB VALUES ('01', 'Open market', DATE '2000-01-01', NULL), ('02', 'Regulated market', DATE '2000-01-01', NULL);
INSERT INTO UN_RUL_TAB VALUES ('R1', 'Standard import', DATE '2000-01-01', NULL), ('R2', 'Import under sanitary control', DATE '2000-01-01', NULL);
INSERT INTO UN_ATD_TAB VALUES
 ('380', 'Commercial invoice', DATE '2000-01-01', NULL), ('740', 'Veterinary certificate', DATE '2000-01-01', NULL),
 ('861', 'Certificate of origin', DATE '2000-01-01', NULL);
INSERT INTO TAXATION_RULES(RUL_NAM, RUL_TYP, RUL_RNK, RUL_PRI, RUL_DSC, RUL_NTS, VALID_FROM, VALID_TO) VALUES
 ('CD', 1, 1, 1, 'CUSTOMS_VALUE * RATE / 100', 'Customs duty on the customs value', DATE '2000-01-01', NULL),
 ('EXC', 1, 2, 2, 'NET_WEIGHT * RATE', 'Excise per kilogram of net weight', DATE '2000-01-01', NULL),
 ('STU', 1, 3, 3, 'STAT_UNIT * RATE', 'Duty per statistical unit', DATE '2000-01-01', NULL),
 ('VAT', 1, 4, 4, 'VAT_BASIS * RATE / 100', 'VAT on the customs value plus the taxes before it', DATE '2000-01-01', NULL),
 ('ROUND', 0, 1, 1, 'ROUND(AMOUNT, 2)', 'Every amount is rounded to two decimals', DATE '2000-01-01', NULL),
 ('MINTAX', 0, 2, 2, 'MAX(AMOUNT, 1)', 'No tax amount below one unit', DATE '2000-01-01', NULL),
 ('FEE', 2, 1, 1, 'CUSTOMS_VALUE * 0.5 / 100', 'Processing fee per item', DATE '2000-01-01', NULL),
 ('VALIMP', 3, 1, 1, 'INVOICE + FREIGHT + INSURANCE', 'Customs value of an import', DATE '2000-01-01', NULL);
INSERT INTO UN_DEC_TAB VALUES
 ('D2005-014', 'Decision 2005/14 on the classification of breeding stallions',
  'Stallions entered in a stud-book are classified as pure-bred breeding animals', '0101210010', DATE '2005-01-01', NULL),
 ('D2018-007', 'Decision 2018/7 on the classification of racing stallions',
  'Stallions registered for racing stay pure-bred breeding animals', '0101210010', DATE '2018-03-15', NULL);
INSERT INTO UN_DEC_DOC VALUES
 ('Decision 2005/14 on the classification of breeding stallions', 'dec-2005-014.pdf'),
 ('Decision 2005/14 on the classification of breeding stallions', 'dec-2005-014-annex.pdf'),
 ('Decision 2018/7 on the classification of racing stallions', 'dec-2018-007.pdf'),
 ('Decision 2018/7 on the classification of racing stallions', 'dec-2018-007-annex.pdf');
INSERT INTO UN_REG_TAB VALUES
 ('R2010-003', 'Regulation 2010/3 on the import of live equidae',
  'Live equidae are imported with a veterinary certificate', '0101210010', DATE '2010-01-01', NULL);
INSERT INTO UN_REG_DOC VALUES
 ('Regulation 2010/3 on the import of live equidae', 'reg-2010-003.pdf'),
 ('Regulation 2010/3 on the import of live equidae', 'reg-2010-003-annex.pdf');
INSERT INTO UN_TRC_TAB(TRC_COD, VALID_FROM, OPERATION_DATE, USER_NAME, OPERATION_NAME, LOG_TXT, VALID_TO) VALUES
 ('0101210010', DATE '2000-01-01', TIMESTAMP '2000-01-01 09:00:00', 'admin', 'ADD10', 'National line created', NULL),
 ('0101210010', DATE '2000-01-01', TIMESTAMP '2012-05-10 14:30:00', 'admin', 'UPD10', 'Unit of measure NAR added', NULL),
 ('0101210010', DATE '2000-01-01', TIMESTAMP '2019-11-04 10:15:00', 'tariff', 'UPD10', 'Duty per unit set to SU15', NULL);
